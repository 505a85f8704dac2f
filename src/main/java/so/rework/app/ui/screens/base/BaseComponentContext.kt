/*
 * A marker interface that extends the Decompose component context and adds no members.
 */
package so.rework.app.ui.screens.base

import com.arkivanov.decompose.ComponentContext

interface BaseComponentContext : ComponentContext
