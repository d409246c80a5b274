/*
 * Process-wide RxJava BehaviorSubjects carrying change notifications for channels, content
 * statuses, auth status and a String value; each new subscriber first receives the latest value
 * emitted, if any.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tools.helpers.constant.SubjectValues
import com.zenrorio.walle.ContentDescription
import io.reactivex.subjects.BehaviorSubject

object ChangeContentSubjects {
    val channelsChangedSubject = BehaviorSubject.create<SubjectValues>()
    val contentStatusChangedSubject = BehaviorSubject.create<SubjectValues>()
    val contentStatusesChangedBehaviorSubject = BehaviorSubject.create<List<ContentDescription>>()
    val authStatusChangedBehaviorSubject = BehaviorSubject.create<Boolean>()
    val domenTypeBehaviourSubject: BehaviorSubject<String> = BehaviorSubject.create()
}
