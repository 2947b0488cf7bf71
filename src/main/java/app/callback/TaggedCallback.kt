package app.callback

import android.app.Application
import android.content.ContentValues
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_END
import android.widget.RelativeLayout.ALIGN_TOP
import android.widget.RelativeLayout.BELOW
import android.widget.RelativeLayout.END_OF

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.live.chat.R
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.m_2
import com.google.android.exoplayer2.y_2
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.BillingPurchasesListener
import com.live.chat.fragment.PagedListFragment
import com.live.chat.fragment.PurchaseUpdateListener
import com.live.chat.fragment.RefreshListRunnable
import com.live.chat.fragment.VipFragment
import com.live.chat.fragment.WalletDialogFragment
import app.dispatch.MediaEventListener
import app.logging.Logging
import app.metrics.ClientMetrics
import app.metrics.DroppedEventCount
import app.metrics.GlobalMetrics
import app.metrics.SourceMetrics
import app.metrics.StorageMetrics
import app.metrics.TimeWindow
import app.runtime.EncodedBytes
import app.runtime.EventRecord
import app.runtime.EventRecordImpl
import app.runtime.TransportTarget
import app.scheduling.PriorityCodes
import app.source.LoadEventInfo
import app.source.MediaLoadData
import app.transport.PayloadEncoding
import app.util.ListenerSet

import java.util.Arrays
import java.util.Collections
import java.util.HashMap

import kotlin.math.ceil
import kotlin.math.min

// The tag selects which of the callback bodies below runs.
class TaggedCallback(owner: Any, tag: Int, arg1: Any, arg2: Any) : EventStore.Function<Any?, Any?>,
    ListenerSet.Event<Any?>, SwipeRefreshLayout.OnRefreshListener,

    ProductDetailsResponseListener {
    /**
     * The meaning and runtime type of owner, arg1 and arg2 depend on the tag and the entry point
     * called. A mismatch fails with a ClassCastException at the first cast.
     */
    private val tag: Int
    private val owner: Any
    private val arg1: Any
    private val arg2: Any

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        subscriptionList: MutableList<ProductDetails>
    ) {
        // Tag 5 handles a VipFragment response. Every other tag handles a WalletDialogFragment
        // response.
        when (tag) {
            5 -> {
                val application = owner as Application
                val resources = arg1 as Resources
                val myFragment = arg2 as VipFragment

                // 0 is the billing library's OK response code. Product caching and the purchase
                // query run only on success. The layout after this block is built either way.
                if (billingResult.responseCode == 0) {
                    for (subscriptionDetails1 in subscriptionList) {
                        val isInApp = subscriptionDetails1.productType == "inapp"
                        val productID = subscriptionDetails1.productId
                        if (isInApp) {
                            // The list is cleared for each in-app product. After the loop, each of
                            // these two lists holds at most the last product of its type from this
                            // response.
                            CallOverlayManager.subscriptionRecords.clear()
                            CallOverlayManager.subscriptionRecords.add(subscriptionDetails1)
                            val subsOfferDetailsList = subscriptionDetails1.oneTimePurchaseOfferDetails
                            // A product with no one-time offer caches an empty price string rather
                            // than being skipped.
                            val subsOfferDetails = subsOfferDetailsList?.formattedPrice ?: ""
                            CallOverlayManager.cachePrice(productID, subsOfferDetails)
                        } else {
                            CallOverlayManager.pendingRecords.clear()
                            CallOverlayManager.pendingRecords.add(subscriptionDetails1)
                            // Any exception while reading the offer chain is swallowed. That
                            // product then gets no cached price, and the loop continues.
                            try {
                                val subsOfferDetailsList = subscriptionDetails1.subscriptionOfferDetails
                                // Only the first offer's first pricing phase is used. A missing
                                // offer or phase falls back to an empty string.
                                val subsOfferDetails =
                                    subsOfferDetailsList?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                                        ?: ""
                                CallOverlayManager.cachePrice(productID, subsOfferDetails)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    val ivVideo9 = ImageView(application)
                    // A 53dp square in pixels. applyDimension multiplies by density and toInt
                    // truncates, so at density 2.75 this is 145.75, which becomes 145px.
                    val iv9Params = RelativeLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            53f, resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            53f, resources.displayMetrics
                        ).toInt()
                    )
                    ivVideo9.id = R.id.iv9
                    // -1 is RelativeLayout.TRUE. Parent-relative rules take no anchor id.
                    iv9Params.addRule(ALIGN_PARENT_BOTTOM, -1)
                    iv9Params.leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f, resources.displayMetrics
                    ).toInt()
                    iv9Params.bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        48f, resources.displayMetrics
                    )
                        .toInt()
                    ivVideo9.setBackgroundResource(R.drawable.bg_51)
                    ivVideo9.setImageResource(R.drawable.ic46)
                    ivVideo9.setLayoutParams(iv9Params)

                    // runOnUiThread runs the refresh on the main thread, whatever thread delivers
                    // this response.
                    val refreshListRunnable = RefreshListRunnable(myFragment, 0)
                    myFragment.S().runOnUiThread(refreshListRunnable)

                    val app = CustomApp.getInstance()
                    val res = app.resources
                    val layoutCoin = LinearLayout(app)
                    val params = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    layoutCoin.gravity = Gravity.CENTER_VERTICAL
                    layoutCoin.orientation = LinearLayout.HORIZONTAL
                    layoutCoin.layoutParams = params
                    // Purchases are queried for product type "inapp". With no billing client on
                    // the fragment, no query is made and no listener fires.
                    val queryPurchaseHistoryParamsBuilder = m_2.a_2()
                    queryPurchaseHistoryParamsBuilder.a = "inapp"
                    val queryPurchaseParams2 = queryPurchaseHistoryParamsBuilder.a()
                    val client = myFragment.billingClient
                    client?.t(
                        queryPurchaseParams2,
                        BillingPurchasesListener(app, res, myFragment)
                    )
                }

                val layout3 = LinearLayout(application)
                val params2 = RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        53f, resources.displayMetrics
                    ).toInt()
                )
                layout3.id = R.id.ll3
                // ALIGN_TOP plus END_OF iv9 places this 53dp row level with the 53dp icon and to
                // its right, stretched to the parent end.
                params2.addRule(ALIGN_TOP, R.id.iv9)
                params2.addRule(ALIGN_PARENT_END, -1)
                params2.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f, resources.displayMetrics
                ).toInt()
                params2.rightMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f, resources.displayMetrics
                ).toInt()
                params2.addRule(END_OF, R.id.iv9)
                layout3.setBackgroundResource(R.drawable.bg_52)
                layout3.gravity = Gravity.CENTER
                layout3.orientation = LinearLayout.VERTICAL
                layout3.layoutParams = params2
            }

            else -> {
                val app1 = owner as Application
                val resources1 = arg1 as Resources
                val myFragment1 = arg2 as WalletDialogFragment
                if (billingResult.responseCode == 0) {
                    // The cleared list is refilled from this response alone, so it mirrors exactly
                    // the products just returned.
                    CallOverlayManager.purchaseRecords.clear()
                    val layout22 = LinearLayout(app1)
                    val params21 = RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                    layout22.id = R.id.ll2
                    params21.addRule(BELOW, R.id.fl1)
                    // The container sits 115dp below fl1. iv2 below is positioned against this
                    // view's top edge.
                    params21.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        115f, resources1.displayMetrics
                    ).toInt()
                    layout22.setBackgroundResource(R.drawable.bg_18)
                    layout22.orientation = LinearLayout.VERTICAL
                    layout22.layoutParams = params21
                    CallOverlayManager.purchaseRecords.addAll(subscriptionList)
                    for (subscriptionRecord in CallOverlayManager.purchaseRecords) {
                        val roomId = CallOverlayManager.cachedRoomId
                        val productID = subscriptionRecord.productId
                        val subsOfferDetailsList = subscriptionRecord.oneTimePurchaseOfferDetails
                        val subsOfferDetails = subsOfferDetailsList?.formattedPrice ?: ""
                        // Products without a one-time offer cache an empty price.
                        CallOverlayManager.cachePrice(productID, subsOfferDetails)
                    }
                    val queryPurchaseParams = m_2.a_2()
                    queryPurchaseParams.a = "inapp"
                    val queryPurchaseParams3 = queryPurchaseParams.a()
                    val app2 = CustomApp.getInstance()
                    val res = app2.resources
                    val listView = RecyclerView(app2)
                    val params1 = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                    listView.id = R.id.list1
                    params1.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        17f, res.displayMetrics
                    ).toInt()
                    listView.layoutParams = params1
                    val client1 = myFragment1.billingClient
                    // The in-app purchase query runs only when the dialog has a billing client.
                    client1?.t(
                        queryPurchaseParams3,
                        PurchaseUpdateListener(myFragment1)
                    )
                    val ivPercent = ImageView(app2)
                    val params3 = RelativeLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            103f, res.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            70f, res.displayMetrics
                        ).toInt()
                    )
                    ivPercent.id = R.id.iv2
                    params3.addRule(ALIGN_TOP, R.id.ll2)
                    params3.addRule(ALIGN_PARENT_END, -1)
                    // A -70dp top margin on a 70dp-tall image aligned to ll2's top puts the
                    // image's bottom edge exactly on ll2's top edge.
                    params3.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        -70f, res.displayMetrics
                    ).toInt()
                    params3.rightMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        22f, res.displayMetrics
                    ).toInt()
                    ivPercent.setImageResource(R.drawable.ic9)
                    ivPercent.layoutParams = params3
                }
            }

        }
    }

    /**
     * Runs one database step; the tag picks which. Tag 0 returns the new event row id or -1. Tag 1
     * fills arg1 and returns null. Other tags return ClientMetrics.
     */
    override fun apply(input: Any?): Any? {
        when (tag) {
            0 -> {
                val p = owner as EventStore
                val transportContext = arg1 as EventRecord
                val backendName = arg2 as TransportTarget
                val db = input as SQLiteDatabase
                // page_count times page_size gives the database size in bytes. For example, 1000
                // pages of 4096 bytes is 4,096,000.
                val pageCount = p.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val pageSize = p.database().compileStatement("PRAGMA page_size").simpleQueryForLong()
                // At or above the limit the event is not written. The drop is counted and -1 is
                // returned.
                return if (pageCount * pageSize >= p.config.maxStorageSizeInBytes()) {
                    // Record metric for dropped log event for cache full.
                    p.recordDroppedEvent(1L, DroppedEventCount.Reason.CACHE_FULL, transportContext.transportName())
                    -1L
                } else {
                    // An existing context row for this backend and priority is reused. Otherwise a
                    // new one is inserted and its row id used.
                    val contextId = EventStore.findContextId(db, backendName)
                    val contextRowId = if (contextId != null) {
                        contextId
                    } else {
                        val values = ContentValues()
                        values.put("backend_name", backendName.backendName())
                        values.put("priority", PriorityCodes.toInt(backendName.priority()))
                        // A new context starts with next_request_ms 0, so it has no backoff.
                        values.put("next_request_ms", 0)
                        if (backendName.extras() != null) {
                            values.put(
                                "extras",
                                Base64.encodeToString(backendName.extras(), 0)
                            )
                        }
                        db.insert("transport_contexts", null, values)
                    }

                    // Payloads larger than the per-row limit are stored in chunks in event_payloads.
                    val blobLengthLimit = p.config.maxBlobByteSizePerRow()
                    val payloadBytes = transportContext.payload().bytes
                    // A payload exactly equal to the limit still counts as inline.
                    val inline = payloadBytes.size <= blobLengthLimit
                    val event = ContentValues()
                    event.put("context_id", contextRowId)
                    event.put("transport_name", transportContext.transportName())
                    event.put("timestamp_ms", transportContext.eventMillis())
                    event.put("uptime_ms", transportContext.uptimeMillis())
                    event.put("payload_encoding", transportContext.payload().encoding.name)
                    event.put("code", transportContext.code())
                    event.put("num_attempts", 0)
                    event.put("inline", inline)
                    // A chunked event keeps an empty blob here. Its bytes live only in
                    // event_payloads.
                    event.put("payload", if (inline) payloadBytes else ByteArray(0))
                    val newEventId = db.insert("events", null, event)
                    if (!inline) {
                        // For a 2500-byte payload and a 1000-byte limit, there are 3 chunks:
                        // [0,1000), [1000,2000) and [2000,2500).
                        val numChunks = ceil(payloadBytes.size / blobLengthLimit.toDouble()).toInt()
                        for (chunkNum in 1..numChunks) {
                            val start = (chunkNum - 1) * blobLengthLimit
                            val end = min(chunkNum * blobLengthLimit, payloadBytes.size)
                            val bytes = Arrays.copyOfRange(payloadBytes, start, end)
                            val values = ContentValues()
                            values.put("event_id", newEventId)
                            // sequence_num starts at 1. Readers order by it to rebuild the
                            // payload.
                            values.put("sequence_num", chunkNum)
                            values.put("bytes", bytes)
                            db.insert("event_payloads", null, values)
                        }
                    }
                    // Each metadata entry becomes one event_metadata row keyed by the new event
                    // id.
                    for ((key, value) in Collections.unmodifiableMap(transportContext.metadata())) {
                        val values = ContentValues()
                        values.put("event_id", newEventId)
                        values.put("name", key)
                        values.put("value", value)
                        db.insert("event_metadata", null, values)
                    }
                    newEventId
                }
            }

            // Column order must match the caller's SELECT: 0 id, 1 transport name, 2 timestamp, 3
            // uptime, 4 encoding, 5 payload, 6 code, 7 inline.
            1 -> {
                val eventStore = owner as EventStore
                val list = arg1 as MutableList<StoredEvent>
                val backendName1 = arg2 as TransportTarget
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0

                    // If the event is Inlined, read it directly from the column. If it is not, query the
                    // event_payloads table to get the bytes.
                    val event_builder = EventRecordImpl.Builder()
                    event_builder.metadata = HashMap()
                    event_builder.setTransportName(cursor.getString(1))
                    event_builder.eventMillis = cursor.getLong(2)
                    event_builder.uptimeMillis = cursor.getLong(3)
                    if (inline) {
                        // A null encoding column falls back to EventStore.DEFAULT_ENCODING.
                        event_builder.setEncodedPayload(
                            EncodedBytes(
                                if (cursor.getString(4) == null) EventStore.DEFAULT_ENCODING else PayloadEncoding(
                                    cursor.getString(4)
                                ), cursor.getBlob(5)
                            )
                        )
                    } else {
                        // Chunks are read ordered by sequence_num, so the bytes come back in the
                        // order they were written.
                        event_builder.setEncodedPayload(
                            EncodedBytes(
                                if (cursor.getString(4) == null) EventStore.DEFAULT_ENCODING else PayloadEncoding(
                                    cursor.getString(4)
                                ),
                                EventStore.withCursor(
                                    eventStore.database().query(
                                        "event_payloads",
                                        arrayOf("bytes"),
                                        "event_id = ?",
                                        arrayOf(eventId.toString()),
                                        null,
                                        null,
                                        "sequence_num"
                                    ),
                                    y_2(5)
                                ) as ByteArray?
                            )
                        )
                    }
                    // A null code column leaves the builder's code unset instead of storing 0.
                    if (!cursor.isNull(6)) {
                        event_builder.code = cursor.getInt(6)
                    }
                    val newEvent = event_builder.build()
                    // Results are appended to the caller's list. This callback returns null.
                    list.add(StoredEvent(eventId, backendName1, newEvent))
                }
                return null
            }

            else -> {
                val p = owner as EventStore
                val countMap = arg1 as MutableMap<String, MutableList<DroppedEventCount>>
                val metricsBuilder = arg2 as ClientMetrics.Builder
                val droppedCursor = input as Cursor
                // Columns are 0 log source, 1 reason code and 2 dropped count. Rows for one source
                // are grouped in cursor order.
                while (droppedCursor.moveToNext()) {
                    val packageName = droppedCursor.getString(0)
                    val reasonCode = droppedCursor.getInt(1)
                    var reason: DroppedEventCount.Reason
                    if (reasonCode == DroppedEventCount.Reason.REASON_UNKNOWN.getNumber()) {
                        reason = DroppedEventCount.Reason.REASON_UNKNOWN
                    } else if (reasonCode == DroppedEventCount.Reason.MESSAGE_TOO_OLD.getNumber()) {
                        reason = DroppedEventCount.Reason.MESSAGE_TOO_OLD
                    } else if (reasonCode == DroppedEventCount.Reason.CACHE_FULL.getNumber()) {
                        reason = DroppedEventCount.Reason.CACHE_FULL
                    } else if (reasonCode == DroppedEventCount.Reason.PAYLOAD_TOO_BIG.getNumber()) {
                        reason = DroppedEventCount.Reason.PAYLOAD_TOO_BIG
                    } else if (reasonCode == DroppedEventCount.Reason.MAX_RETRIES_REACHED.getNumber()) {
                        reason = DroppedEventCount.Reason.MAX_RETRIES_REACHED
                    } else if (reasonCode == DroppedEventCount.Reason.INVALID_PAYLOD.getNumber()) {
                        reason = DroppedEventCount.Reason.INVALID_PAYLOD
                    } else if (reasonCode == DroppedEventCount.Reason.SERVER_ERROR.getNumber()) {
                        reason = DroppedEventCount.Reason.SERVER_ERROR
                    } else {
                        // An unrecognised reason code is logged and counted as REASON_UNKNOWN, so
                        // it is never dropped from the totals.
                        Logging.debug(
                            "SQLiteEventStore",
                            "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                            reasonCode
                        )
                        reason = DroppedEventCount.Reason.REASON_UNKNOWN
                    }
                    val events = droppedCursor.getLong(2)
                    if (!countMap.containsKey(packageName)) {
                        countMap[packageName] = ArrayList()
                    }
                    countMap[packageName]!!.add(DroppedEventCount(events, reason))
                }

                // Add one entry per log source to the builder's list.
                for (entry in countMap.entries) {
                    val eventDroppedBuilder = SourceMetrics.DEFAULT_COUNT
                    val events: List<DroppedEventCount> = ArrayList()
                    val droppedEvent = SourceMetrics(
                        entry.key, Collections.unmodifiableList(
                            entry.value
                        )
                    )
                    metricsBuilder.sourceMetrics.add(droppedEvent)
                }
                // The current clock time ends the metrics window.
                val latencyMs = p.clock.getTime()
                val db = p.database()
                // The last upload time is read inside a transaction. The window spans from that
                // time to now.
                db.beginTransaction()
                val metric = try {
                    val gSQL: String =
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1"

                    val cursor =
                        db.rawQuery(gSQL, arrayOf())
                    val timeWindow = try {
                        cursor.moveToNext()
                        TimeWindow(cursor.getLong(0), latencyMs)
                    } finally {
                        cursor.close()
                    }
                    // The transaction is marked successful only after the cursor is read and
                    // closed. Any exception rolls it back through endTransaction.
                    db.setTransactionSuccessful()
                    timeWindow
                } finally {
                    db.endTransaction()
                }
                metricsBuilder.window = metric
                val page_count =
                    p.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val page_size =
                    p.database().compileStatement("PRAGMA page_size").simpleQueryForLong()
                // Current storage use is reported next to the configured maximum.
                val size = StorageMetrics(page_count * page_size, EventStoreConfig.DEFAULT.maxStorageSize)
                metricsBuilder.globalMetrics = GlobalMetrics(size)
                metricsBuilder.appNamespace = p.namespaceProvider.get()
                return ClientMetrics(
                    metricsBuilder.window,
                    Collections.unmodifiableList(metricsBuilder.sourceMetrics),
                    metricsBuilder.globalMetrics,
                    metricsBuilder.appNamespace
                )
            }
        }
    }

    init {
        this.owner = owner
        this.tag = tag
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * Called once per registered listener. It forwards a load-started event with the captured
     * time, load info and media data.
     */
    override fun invoke(p: Any?) {
        val eventTime = owner as MediaEventListener.EventTime
        val loadEventInfo = arg1 as LoadEventInfo
        val mediaLoadData = arg2 as MediaLoadData
        val listener = p as MediaEventListener


        listener.onLoadStarted(
            eventTime,
            loadEventInfo,
            mediaLoadData
        )
    }

    override fun onRefresh() {
        val myFragment = owner as PagedListFragment
        val app = arg1 as Application
        val res = arg2 as Resources
        // A refresh that arrives while a load is in progress is ignored. Otherwise paging restarts
        // from page 1.
        if (!myFragment.isLoading) {
            myFragment.page = 1
            val listVideo2 = RecyclerView(app)
            val params2 = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, res.displayMetrics)
                    .toInt()
            )
            listVideo2.id = R.id.list2
            params2.addRule(BELOW, R.id.ll2)
            params2.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, res.displayMetrics)
                .toInt()
            listVideo2.setBackgroundResource(R.drawable.bg_31)
            listVideo2.visibility = View.GONE
            listVideo2.layoutParams = params2
            // The reset page value is passed, so page 1 is always the first page loaded after a
            // refresh.
            myFragment.loadPage(myFragment.page)
        }
    }
}
