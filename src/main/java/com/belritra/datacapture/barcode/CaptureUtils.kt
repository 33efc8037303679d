/*
 * adapt ignores its receiver and returns a new DefaultConverter; lazyValue is computed once, on
 * first read.
 */
package com.belritra.datacapture.barcode

fun EmptyHolder.adapt(): ViewAttacher = DefaultConverter()

val lazyValue: Int by lazy(LazyInitializer)
