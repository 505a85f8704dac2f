/*
 * A marker interface for embedded editor components; it has no members.
 */
package so.rework.app.ui.screens.base.component

interface EmbeddedEditorComponent
