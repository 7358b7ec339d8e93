package com.beldafen.iapplibrary.logic;

import java.io.Serializable;
import java.util.Vector;

/**
 * What the cross-promotion dialog keeps between runs: the codes of the promotions already answered
 * and nExec, which is -1 once a promotion was accepted.
 */
public class CrossPromotionData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Vector<String> cpCodes = new Vector<String>();
    private int nExec;

    public void addCpCode(String cpCode)
    {
        cpCodes.add(cpCode);
    }

    public Vector<String> getCpCodes()
    {
        return cpCodes;
    }

    public int getnExec()
    {
        return nExec;
    }

    public void setnExec(int nExec)
    {
        this.nExec = nExec;
    }
}
