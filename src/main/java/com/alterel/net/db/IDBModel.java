/*
 * Base for storable models: subclasses set modelType and implement reset, readFrom and writeTo,
 * while inputType records where a model came from and decides in ModelStore whether and how it is
 * saved.
 */
package com.alterel.net.db;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class IDBModel {
    public enum ModelType{
        Model_AppCache
    }

    public enum InputType{
        Input_Unknown,
        Input_From_Resource,
        Input_From_File,
        Input_From_Database
    }

    protected ModelType modelType;
    /**
     * Stays Input_Unknown until a load with a known type sets it, and save refuses such a model.
     */
    private InputType inputType = InputType.Input_Unknown;

    public ModelType getModelType(){return modelType;}

    public void setInputType(InputType type){inputType = type;}
    public InputType getInputType(){return inputType;}


    abstract public void reset();
    abstract public void readFrom(DataInputStream is) throws IOException;
    abstract public void writeTo(DataOutputStream os) throws IOException ;
}
