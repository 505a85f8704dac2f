package so.rework.app.ui.screens.calendar.picker.color

// ============ 颜色信息类 ============

data class ColorInfo(
	val color: Int,
	val name: String
)
