/*
 * Singleton that loads models from, and saves them to, the streams ModelStreams opens, choosing by
 * the model's input type.
 */
package com.alterel.net.db;

import com.alterel.net.db.IDBModel.InputType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModelStore {
	private static ModelStore instance = null;

	private ModelStore(){
	}

	synchronized public static ModelStore getInstance(){
		if (instance == null) instance = new ModelStore();
		return instance;
	}

	/**
	 * Returns false for an unknown type without touching the model; any other type is recorded and
	 * the model is reset first, so a database load or a missing file leaves it reset and returns
	 * false.
	 */
	public boolean load(IDBModel model, InputType type) throws IOException {
        if (InputType.Input_Unknown == type) {
            return false;
        }
        model.setInputType(type);
        model.reset();
        if (InputType.Input_From_Database == type){
            return false;
        }else {
            InputStream is = ModelStreams.openInputStream(model);
            if (is == null) {
                return false;
            }
            DataInputStream dis = new DataInputStream(is);
            model.readFrom(dis);
            is.close();
            dis.close();
        }
        return true;
    }

    /**
     * Resource-loaded and unknown models are refused; a database model returns true without
     * writing anything; a file model is written whole over its cache file.
     */
    public boolean save(IDBModel model) throws IOException {
		InputType type = model.getInputType();
		if (InputType.Input_Unknown == type) return false;
		else if (InputType.Input_From_Resource == type) return false;
		else if (InputType.Input_From_Database == type){
		}else if (InputType.Input_From_File == type) {
            OutputStream os = ModelStreams.openOutputStream(model);
            if (os == null) {
                return false;
            }
            DataOutputStream dos = new DataOutputStream(os);
            model.writeTo(dos);
            dos.flush ();
            dos.close ();
            os.close();
        }
        return true;
	}
}
