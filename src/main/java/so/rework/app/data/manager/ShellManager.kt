package so.rework.app.data.manager

/** Handed to the use cases that open paths and links with the system's handlers. */
class ShellManager
