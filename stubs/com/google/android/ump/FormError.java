/* Stand-in for the User Messaging Platform (com.google.android.ump): consent is never required. */
package com.google.android.ump;

/** What went wrong with a consent update or form; nothing does here, and the tree names only the type. */
public class FormError {
}
