/*
 * Lazily creates one shared AppMapperConstant with double-checked locking; beyond that instance
 * the class holds no state or behaviour.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.engine;

public class AppMapperConstant {
    public static AppMapperConstant instance;

    public static AppMapperConstant getInstance() {
        if (instance == null) {
            synchronized (AppMapperConstant.class) {
                if (instance == null) {
                    instance = new AppMapperConstant();
                }
            }
        }
        return instance;
    }
}
