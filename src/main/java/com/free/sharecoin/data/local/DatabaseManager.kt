/*
 * Declares a class with no members and no constructor parameters.
 */
package com.free.sharecoin.data.local

class DatabaseManager
