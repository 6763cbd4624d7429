package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps the full generic type ArrayList<String> so Gson can parse a JSON array into a list of
 * strings despite erasure.
 */
class Preference$1 extends TypeToken<ArrayList<String>> {
}
