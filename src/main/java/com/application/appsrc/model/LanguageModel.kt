package com.application.appsrc.model

import android.graphics.drawable.Drawable

/** One row of the language page: display name, its name in the language, flag and locale code. */
class LanguageModel(val name: String, val title: String, val icon: Drawable?, val code: String) {
    var isSelected = false
}
