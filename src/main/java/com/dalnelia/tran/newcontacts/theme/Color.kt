/*
 * Declares the app's color palette as top-level Compose Color constants, named by role (primary,
 * secondary, tertiary, error, neutral, neutral variant) with a tone number as suffix.
 */
package com.dalnelia.tran.newcontacts.theme

import androidx.compose.ui.graphics.Color

/**
 * Color(Long) reads the low 32 bits as alpha, red, green and blue bytes in that order, so each
 * literal is one packed ARGB word written in decimal.
 */
public val Primary40: Color = Color(4278213567)

/**
 * Primary100, Secondary100, Tertiary100 and Error100 share one value, but each is a separate
 * constant, so changing one leaves the others as they are.
 */
public val Primary100: Color = Color(4294967295)

/**
 * Secondary90 holds the same literal as Primary90.
 */
public val Primary90: Color = Color(4292403967)

public val Primary10: Color = Color(4278196800)

public val Secondary40: Color = Color(4283588217)

public val Secondary100: Color = Color(4294967295)

public val Secondary90: Color = Color(4292403967)

public val Secondary10: Color = Color(4279114547)

public val Tertiary40: Color = Color(4286009725)

public val Tertiary100: Color = Color(4294967295)

public val Tertiary90: Color = Color(4294825727)

public val Tertiary10: Color = Color(4281208117)

public val Error40: Color = Color(4290386458)

public val Error100: Color = Color(4294967295)

public val Error90: Color = Color(4294957782)

public val Error10: Color = Color(4282449922)

public val Neutral99: Color = Color(4294900735)

public val Neutral10: Color = Color(4279966495)

public val Neutral_Variant90: Color = Color(4292993772)

public val Neutral_Variant30: Color = Color(4282664783)

public val Neutral_Variant50: Color = Color(4285822847)

/**
 * This second run of tones continues the same roles. Where a constant sits in the file does not
 * affect its value or its use.
 */
public val Primary80: Color = Color(4289513471)

public val Primary20: Color = Color(4278201960)

public val Primary30: Color = Color(4278207634)

public val Secondary80: Color = Color(4290430693)

public val Secondary20: Color = Color(4280561737)

public val Secondary30: Color = Color(4282074976)

public val Tertiary80: Color = Color(4293244906)

public val Tertiary20: Color = Color(4282721100)

public val Tertiary30: Color = Color(4284299875)

public val Error80: Color = Color(4294948011)

public val Error20: Color = Color(4285071365)

public val Error30: Color = Color(4287823882)

public val Neutral90: Color = Color(4293124838)

public val Neutral_Variant80: Color = Color(4291086032)

public val Neutral_Variant60: Color = Color(4287533209)

public val Neutral80: Color = Color(4293124838)
