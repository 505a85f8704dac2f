// Stand-in for JxBrowser (com.teamdev.jxbrowser.js): the members this program calls.

package com.teamdev.jxbrowser.js

/** Marks what page JavaScript may reach on an object handed to it. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsAccessible
