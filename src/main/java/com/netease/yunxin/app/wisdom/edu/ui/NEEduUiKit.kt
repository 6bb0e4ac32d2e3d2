/*
 * Drives the kit's flow. config stores the options and context. init logs a user in and publishes
 * the kit as instance. enterClass posts the entry request, builds an NEEduManager from the answer
 * and opens the student screen. Each call returns LiveData that gets one NEResult when the HTTP
 * callback runs. The manager is stored in eduManager before the screen starts, because
 * BaseNormalClassActivity reads it through instance.eduManager and finishes when it is null.
 */
package com.netease.yunxin.app.wisdom.edu.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.yunxin.app.wisdom.base.network.NEHttp
import com.netease.yunxin.app.wisdom.base.network.NEResult
import com.netease.yunxin.app.wisdom.edu.logic.NEEduManager
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduMember
import com.netease.yunxin.app.wisdom.edu.logic.options.NEEduClassOptions
import com.netease.yunxin.app.wisdom.edu.logic.options.NEEduOptions
import com.netease.yunxin.app.wisdom.edu.ui.clazz.BigClazzStudentActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Entry of the class-room kit: [config] once at app start, [init] logs a user in to the edu
 * server, [enterClass] joins a class and opens its screen.
 *
 * Server calls (JSON, answer {code, msg, data}), under [NEEduOptions.baseUrl]:
 * - POST /scene/apps/{appKey}/v1/users/{uuid}/login {token} -> {userUuid, userToken}
 * - POST /scene/apps/{appKey}/v1/rooms/{classId}/entry {userName, role, sceneType, roomName, resource}
 *   -> {room: {roomUuid, roomName}, member: {userUuid, userName, role}, members: [...], stage: [userUuid]}
 */
class NEEduUiKit private constructor(val userUuid: String, val userToken: String) {

    /**
     * Replaced on each successful entry. A failed entry leaves the previous value in place.
     */
    var eduManager: NEEduManager? = null
        private set

    /**
     * Reads the companion's options, so config must have run. The same headers go to the manager
     * and are sent with its stream calls.
     */
    private fun headers(): Map<String, String> =
        mapOf("Authorization" to options.authorization, "user" to userUuid, "token" to userToken)

    fun enterClass(activity: Activity, classOptions: NEEduClassOptions): LiveData<NEResult<NEEduManager>> {
        val live = MutableLiveData<NEResult<NEEduManager>>()
        val body = JSONObject()
            .put("userName", classOptions.nickName)
            .put("role", classOptions.roleType.value)
            .put("sceneType", classOptions.sceneType.configId())
            .put("roomName", classOptions.className)
            .put("resource", JSONObject()
                .put("chatroom", classOptions.config.resource.chatroom)
                .put("live", classOptions.config.resource.live)
                .put("whiteboard", classOptions.config.resource.whiteboard)
                .put("screen", classOptions.config.resource.screen))
        val url = "${options.baseUrl}/scene/apps/${options.appKey}/v1/rooms/${classOptions.classId}/entry"
        // The JSON body carries the nick name, role, scene number, class name and the four
        // resource flags taken from classOptions.
        NEHttp.request("POST", url, headers(), body) { result ->
            val data = result.data
            // A success code that comes without data is still treated as a failure, and the
            // server's code is kept.
            if (!result.success() || data == null) {
                live.postValue(NEResult(result.code, result.msg))
                return@request
            }
            // A missing room, roomUuid, member or member userUuid makes getJSONObject or getString
            // throw. That becomes a CODE_NO_ANSWER result carrying the exception message.
            val manager = try {
                toManager(classOptions, data)
            } catch (e: Exception) {
                live.postValue(NEResult(NEHttp.CODE_NO_ANSWER, e.message))
                return@request
            }
            // Set before the screen starts, so its attachClass finds the class.
            eduManager = manager
            // The screen is started and the success result is set on the UI thread; setValue is
            // used there instead of postValue.
            activity.runOnUiThread {
                activity.startActivity(Intent(activity, BigClazzStudentActivity::class.java))
                live.value = NEResult.successResult(manager)
            }
        }
        return live
    }

    private fun toManager(classOptions: NEEduClassOptions, data: JSONObject): NEEduManager {
        val room = data.getJSONObject("room")
        val manager = NEEduManager(
            options, classOptions, room.getString("roomUuid"), room.optString("roomName"),
            toMember(data.getJSONObject("member")), headers()
        )
        // Members are filled first, because stage ids are resolved against this list.
        val members = toMembers(data.optJSONArray("members"))
        manager.memberService.updateMemberJoin(members)
        val stage = data.optJSONArray("stage") ?: JSONArray()
        // A stage id with no member entry is dropped. For example, stage [a, x] with members [a,
        // b] puts only a on stage.
        val onStage = (0 until stage.length()).mapNotNull { manager.memberService.getMember(stage.getString(it)) }
        manager.handsUpService.updateStage(onStage)
        return manager
    }

    /**
     * An absent members array gives an empty list.
     */
    private fun toMembers(array: JSONArray?): List<NEEduMember> =
        (0 until (array?.length() ?: 0)).map { toMember(array!!.getJSONObject(it)) }

    /**
     * userUuid is required. userName and role fall back to optString's default when they are
     * absent.
     */
    private fun toMember(json: JSONObject) =
        NEEduMember(json.getString("userUuid"), json.optString("userName"), json.optString("role"))

    companion object {
        // Set by config. init, enterClass and headers all read it, so config must run first.
        lateinit var options: NEEduOptions
            private set
        private lateinit var context: Context

        /** The logged-in kit, null until [init] succeeds and after [destroy]. */
        var instance: NEEduUiKit? = null
            private set

        fun config(context: Context, options: NEEduOptions) {
            this.context = context.applicationContext
            this.options = options
        }

        fun init(uuid: String, token: String): LiveData<NEResult<NEEduUiKit>> {
            val live = MutableLiveData<NEResult<NEEduUiKit>>()
            val url = "${options.baseUrl}/scene/apps/${options.appKey}/v1/users/$uuid/login"
            // Login sends only the Authorization header, because the user and token headers come
            // from the kit built from this answer.
            NEHttp.request("POST", url, mapOf("Authorization" to options.authorization),
                JSONObject().put("token", token)) { result ->
                val data = result.data
                if (result.success()) {
                    // An empty or missing userUuid or userToken in the answer falls back to the
                    // value passed in. For example, data {userUuid: ""} keeps uuid.
                    val kit = NEEduUiKit(data?.optString("userUuid").takeUnless { it.isNullOrEmpty() } ?: uuid,
                        data?.optString("userToken").takeUnless { it.isNullOrEmpty() } ?: token)
                    instance = kit
                    live.postValue(NEResult.successResult(kit))
                } else {
                    live.postValue(NEResult(result.code, result.msg))
                }
            }
            return live
        }

        // Only clears instance. The kit's eduManager goes with it, so class screens opened
        // afterwards finish at once.
        fun destroy() {
            instance = null
        }
    }
}
