/*
 * Holds a list of analytics EventEntity values as one batch.
 */
package com.eldetor.sv.newimage.models.event

import analytics.event.EventEntity

data class EventBatch(
    val list: List<EventEntity>,
)
