package com.alterel.ui.game.scaner;

import java.io.Serializable;
import java.util.List;

public class AutoStartScanner$AutoStartModel implements Serializable
{
    public List list;
    
    AutoStartScanner$AutoStartModel(final List list) {
        this.list = list;
    }
}
