package com.application.tutorial.activity

import com.application.appsrc.LanguageBaseActivity

/** Base of the tutorial pages; they show in the saved language like the app's screens. */
open class BaseActivity : LanguageBaseActivity()
