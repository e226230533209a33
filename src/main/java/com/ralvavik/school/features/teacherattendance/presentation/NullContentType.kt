package com.ralvavik.school.features.teacherattendance.presentation

/** Default LazyColumn content type: every item gets null. */
object NullContentType : (Any?) -> Any? {
    /**
     * With one shared null type, any item may reuse another's composition.
     */
    override fun invoke(p: Any?): Any? = null
}
