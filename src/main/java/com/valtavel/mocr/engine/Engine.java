/*
 * Maps an engine type to the one shared engine object of that kind, so HexMOcr.loadEngine gets the
 * same IdCardEngine or BankCardEngine object each time, and reloading after unloadEngine reuses
 * that object rather than creating a new one.
 */
package com.valtavel.mocr.engine;

import com.valtavel.mocr.BankCardOcrEngine;
import com.valtavel.mocr.EngineType;
import com.valtavel.mocr.HexOcrEngine;
import com.valtavel.mocr.IdCardOcrEngine;

public class Engine {
    public static HexOcrEngine createEngine(EngineType engineType) {
        switch (engineType) {
            case Engine_IdCard:
                return getIdCardEngine();
            case Engine_BankCard:
                return getBankCardEngine();
            default:
                throw new IllegalArgumentException("engineType:" + engineType);
        }
    }

    public static IdCardOcrEngine getIdCardEngine() {
        return IdCardEngine.Instance;
    }

    public static BankCardOcrEngine getBankCardEngine() {
        return BankCardEngine.Instance;
    }
}
