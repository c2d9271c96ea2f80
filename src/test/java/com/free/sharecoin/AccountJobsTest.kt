package com.free.sharecoin

import com.free.sharecoin.presentation.language.LanguageActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountJobsTest : AppTest() {

    @Test
    fun `1 start opens Language on a first run`() {
        assertTrue(startApp() is LanguageActivity)
    }

    @Test
    fun `5 login reaches Home`() {
        assertTrue(login() is com.free.sharecoin.presentation.home.HomeActivity)
        assertTrue(startApp() is com.free.sharecoin.presentation.home.HomeActivity)
    }
}
