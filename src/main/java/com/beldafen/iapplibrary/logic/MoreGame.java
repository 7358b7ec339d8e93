package com.beldafen.iapplibrary.logic;

/**
 * One game of the publisher's more-games list: description, price and the address of its image.
 */
public class MoreGame extends ImageItem
{
    private final String description;
    private final String price;

    public MoreGame(String description, String price, String image)
    {
        super(image);
        this.description = description;
        this.price = price;
    }

    public String getDescription()
    {
        return description;
    }

    public String getPrice()
    {
        return price;
    }
}
