/* Stand-in for MaterialPreferences (com.yarolegovich.mp). */
package com.yarolegovich.mp.io;

/** Asks the user for a value (text, choices); the checkable preferences ask nothing. */
public interface UserInputModule {
}
