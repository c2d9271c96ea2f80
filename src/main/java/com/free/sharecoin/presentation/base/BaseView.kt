/*
 * Marker type with no members, implemented by both screen base classes.
 */
package com.free.sharecoin.presentation.base

interface BaseView
