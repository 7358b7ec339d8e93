package com.beldafen.iapplibrary.logic;

import java.io.Serializable;

/**
 * What the rating prompt keeps between runs: whether it may still ask, and how many actions it
 * has counted.
 */
public class RatingData implements Serializable
{
    private static final long serialVersionUID = 1L;

    // True until the player answers "yes" or "never".
    private boolean viewDialog = true;
    private int numAction;

    public boolean isViewDialog()
    {
        return viewDialog;
    }

    public void setViewDialog(boolean viewDialog)
    {
        this.viewDialog = viewDialog;
    }

    public int getNumAction()
    {
        return numAction;
    }

    public void setNumAction(int numAction)
    {
        this.numAction = numAction;
    }
}
