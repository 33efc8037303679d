package com.belritra.datacapture.tools.internal.sdk

private val globalProxyCache = ProxyCache()

/**
 * The one proxy cache shared by every wrapper of engine objects.
 */
fun getGlobalProxyCache(): ProxyCache = globalProxyCache
