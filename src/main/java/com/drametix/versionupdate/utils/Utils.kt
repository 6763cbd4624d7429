package com.drametix.versionupdate.utils

/** Timeouts of the version server client, in milliseconds. */
object Utils {
    const val CONNECTION_TIMEOUT = 15000
    const val WRITE_TIMEOUT = 15000
    const val READ_TIMEOUT = 30000
}
