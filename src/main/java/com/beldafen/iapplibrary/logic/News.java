package com.beldafen.iapplibrary.logic;

/**
 * One news item of the publisher server: title, date as yyyy-mm-dd, text, the link a tap opens and
 * the address of its image.
 */
public class News extends ImageItem
{
    private final String titolo;
    private final String data;
    private final String testo;
    private final String link;

    public News(String titolo, String data, String testo, String link, String image)
    {
        super(image);
        this.titolo = titolo;
        this.data = data;
        this.testo = testo;
        this.link = link;
    }

    public String getTitolo()
    {
        return titolo;
    }

    public String getData()
    {
        return data;
    }

    public String getTesto()
    {
        return testo;
    }

    public String getLink()
    {
        return link;
    }
}
