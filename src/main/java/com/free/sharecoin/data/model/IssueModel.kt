/*
 * One reportable issue, known only by the name IssueAdapter displays.
 */
package com.free.sharecoin.data.model

class IssueModel(var name: String)
