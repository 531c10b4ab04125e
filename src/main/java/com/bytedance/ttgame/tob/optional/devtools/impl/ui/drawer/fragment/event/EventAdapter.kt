/*
 * Shows the event list from DevToolsLiveDataHub in a RecyclerView through one shared adapter object. When
 * the object is first used, its init registers EventInfoObserver with observeForever. Each change
 * replaces eventInfoList and calls notifyDataSetChanged, after which the RecyclerView asks
 * getItemCount and onBindViewHolder for rows. Each bound row gets click and long-click listeners
 * that keep its position and pass the matching EventInfo to the base class triggers.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.DevResources
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.EventInfo
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.getSafely

internal object EventAdapter :
    ListAdapterBase<EventInfo, EventAdapter.EventViewHolder>() {

    /**
     * Looks up the four text views once per inflated row through DynamicR ids, so binding only has
     * to set text and colour.
     */
    internal class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView
        val typeView: TextView
        val statusView: TextView
        val nameView: TextView

        init {
            timeView = itemView.findViewById(DynamicR.getResId("tv_fragment_event_item_time", "id"))
            typeView = itemView.findViewById(DynamicR.getResId("tv_fragment_event_item_type", "id"))
            statusView = itemView.findViewById(DynamicR.getResId("tv_fragment_event_item_status", "id"))
            nameView = itemView.findViewById(DynamicR.getResId("tv_fragment_event_item_name", "id"))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): EventViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val itemView = inflater
            .inflate(
                DynamicR.getResId("osdk_item_devtools_fragment_event", "layout"),
                viewGroup,
                false
            )
        return EventViewHolder(itemView)
    }

    /**
     * Stays null until the first observer callback; binding, counting and both listeners read it,
     * and each change replaces it whole.
     */
    private var eventInfoList: List<EventInfo>? = null
    override fun onBindViewHolder(eventViewHolder: EventViewHolder, position: Int) {
        // When getSafely gives null the whole block is skipped, so the holder keeps whatever it
        // showed before.
        eventInfoList.getSafely(position)?.let { data ->
            eventViewHolder.timeView.text = data.getHappenTimeText()
            eventViewHolder.typeView.text = data.eventTypeName
            // Both branches set the status text and its colour, so a reused row that last showed a
            // failure is fully overwritten.
            if (data.isSuccess) {
                eventViewHolder.statusView.text = "[成功]"
                eventViewHolder.statusView.setTextColor(
                    DevResources.getColor(DynamicR.getResId("osdk_color_devtools_base_success", "color"))
                )
            } else {
                eventViewHolder.statusView.text = "[失败]"
                eventViewHolder.statusView.setTextColor(
                    DevResources.getColor(DynamicR.getResId("osdk_color_devtools_base_fail", "color"))
                )
            }
            eventViewHolder.nameView.text = data.eventName

            // New listener objects are made on every bind, each holding the position passed here
            // rather than one looked up at click time.
            eventViewHolder.itemView.setOnClickListener(
                ItemClickListener(
                    position
                )
            )
            eventViewHolder.itemView.setOnLongClickListener(
                ItemLongClickListener(position)
            )
        }
    }


    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return eventInfoList?.size ?: 0
    }


    /**
     * Runs only once, when the object is first touched, so the observer is registered a single
     * time.
     */
    init {
        DevToolsLiveDataHub.getEvents.observeForever(EventInfoObserver)
    }

    // Forwards a click on the row at the bound position
    private class ItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            // The stored position can be stale after the list changes; for example, if the list
            // shrinks from 5 to 3 items, a click on a row bound at position 4 is dropped.
            if (position in 0 until itemCount) {
                onItemClickTrigger(
                    position,
                    eventInfoList.getSafely(position)
                )
            }
        }
    }

    // Forwards a long click on the row at the bound position
    private class ItemLongClickListener(private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            if (position in 0 until itemCount) {
                return onItemLongClickTrigger(
                    position,
                    eventInfoList.getSafely(position)
                )
            }
            // Returning false reports the long click as not handled when the position is out of
            // range.
            return false
        }
    }

    private object EventInfoObserver : Observer<List<EventInfo>> {
        override fun onChanged(list: List<EventInfo>?) {
            updateEventInfoList(list)
        }

        private fun updateEventInfoList(list: List<EventInfo>?) {
            // The new list is kept as given, and a full refresh redraws every visible row.
            eventInfoList = list
            notifyDataSetChanged()
        }
    }
}
