package com.netease.yunxin.app.wisdom.edu.logic.options

import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduConfig
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduRoleType
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduSceneType

/**
 * The class to enter and how: id and name, the member's nick name, scene, role and resources.
 */
data class NEEduClassOptions(
    val classId: String,
    val className: String?,
    val nickName: String?,
    val sceneType: NEEduSceneType,
    val roleType: NEEduRoleType,
    val config: NEEduConfig,
    val openCamera: Boolean = false
)
