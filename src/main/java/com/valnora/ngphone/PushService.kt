/*
 * Declares a push service subclass of JCommonService that adds no behavior of its own.
 */
package com.valnora.ngphone

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
