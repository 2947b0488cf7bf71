package com.live.chat.base

import records.AcridRequest
import records.AoristRequest
import app.records.Pair2
import app.records.Batch
import records.BeeswaxResponse
import records.CabrettaRequest
import records.CaduceiResponse
import records.CatcherRequest
import records.CatcherResponse
import records.CitrateRequest
import records.CitrateResponse
import app.records.Container
import app.records.Config
import records.DewaxRequest
import app.records.Option
import records.EdileRequest
import app.records.Report
import records.EulalieResponse
import records.FernyResponse
import app.records.PasswordWatcher
import records.FlextimeRequest
import records.FlextimeResponse
import records.HarvestRequest
import records.HarvestResponse
import app.records.FlagSet
import records.HoochRequest
import records.HoochResponse
import app.records.ListingPage
import app.records.ItemHolder
import records.LexlociRequest
import records.LexlociResponse
import records.LuneRequest
import records.LuneResponse
import records.MoistlyRequest
import records.MoistlyResponse
import records.NonrigidRequest
import records.NonrigidResponse
import app.records.ItemBatch
import app.records.TimeZoneBody
import app.records.Status
import records.PattyRequest
import records.PattyResponse
import records.PisiformResponse
import records.ReistRequest
import app.records.Ticket
import app.records.CacheKeys
import records.SnackeryResponse
import records.VugularResponse
import app.records.ItemExtended
import app.records.ApiResponse
import app.records.Filter
import app.records.Flags
import app.records.ItemDetail
import app.records.ItemGroup
import app.records.Account
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method returns a Retrofit Call that sends nothing until it is executed or enqueued. Every
 * response is wrapped in ApiResponse.
 */
interface ApiService {
    /**
     * Paths begin with "/", so they resolve against the host root of the base URL, not against any
     * path it carries.
     */
    @GET("/storey/ripplet/pallid")
    fun fetchPallid(
        @Query("pearmain") pearmain: String, @Query("intacta") intacta: Int
    ): Call<ApiResponse<Any>>

    @GET("/morgue/aspirate/chinch")
    fun fetchChinch(
        @Query("nympha") nympha: String, @Query("ocelli") ocelli: String
    ): Call<ApiResponse<Any>>

    /**
     * Query values are placed in the URL, while the body object is serialized to JSON by the Gson
     * converter.
     */
    @POST("/dutiful/desktop/carnous")
    fun submitCarnous(
        @Query("coulee") coulee: Int, @Body body: Option
    ): Call<ApiResponse<ItemHolder>>

    @POST("/breeches/holt/assault")
    fun submitAssault(
        @Query("geegaw") geegaw: Int, @Body body: Pair2
    ): Call<ApiResponse<Batch>>

    @GET("/shackle/kikongo/beeswax")
    fun fetchBeeswax(): Call<ApiResponse<BeeswaxResponse>>

    /**
     * page is sent as given. Its numbering and range are decided by the server.
     */
    @GET("/unitable/pass/embathe")
    fun fetchEmbathe(@Query("page") page: Int): Call<ApiResponse<Report>>

    @POST("/mbandaka/ferny")
    fun submitFerny(
        @Query("pearmain") pearmain: String, @Query("khansu") khansu: Int,
        @Query("heavyish") heavyish: Int, @Query("shimmer") shimmer: Int
    ): Call<ApiResponse<FernyResponse>>

    @POST("/tba/heroism/lune")
    fun submitLune(@Body body: LuneRequest): Call<ApiResponse<LuneResponse>>

    @POST("/misfuel/serving/ifni/xiphura/nonrigid")
    fun submitNonrigid(@Body body: NonrigidRequest): Call<ApiResponse<NonrigidResponse>>

    /**
     * This uses the same path as fetchWalkoutWithLimeade but parses the payload as a String. Pick
     * the method whose payload shape matches the response expected.
     */
    @GET("/highness/loathy/walkout")
    fun fetchWalkout(
        @Query("kwangju") kwangju: String, @Query("skivey") skivey: String
    ): Call<ApiResponse<String>>

    @POST("/frigg/heroa/flextime")
    fun submitFlextime(@Body body: FlextimeRequest): Call<ApiResponse<FlextimeResponse>>

    @POST("/feather/citrate")
    fun submitCitrate(@Body body: CitrateRequest): Call<ApiResponse<CitrateResponse>>

    /**
     * The query name must stay exactly as written, because it differs from the Kotlin parameter
     * name.
     */
    @GET("/bagnio/spelunk/tahiti")
    fun fetchTahiti(@Query("inthral699165189") inthral: String): Call<ApiResponse<Any>>

    @POST("/shunga/overwrap/binding/vtech/catcher")
    fun submitCatcher(@Body body: CatcherRequest): Call<ApiResponse<CatcherResponse>>

    @GET("/pray/illusion/richer")
    fun fetchRicher(): Call<ApiResponse<Ticket>>

    @GET("/lampers/welsh/ottar")
    fun fetchOttar(
        @Query("page") page: Int, @Query("pearmain") pearmain: String
    ): Call<ApiResponse<ItemBatch>>

    @POST("/malang/acrid")
    fun submitAcrid(@Body body: AcridRequest): Call<ApiResponse<Any>>

    @POST("/decrier/adiantum/cabretta")
    fun submitCabretta(@Body body: CabrettaRequest): Call<ApiResponse<Any>>

    @POST("/goethite/hooch")
    fun submitHooch(@Body body: HoochRequest): Call<ApiResponse<HoochResponse>>

    @GET("/cellaret/caducei")
    fun fetchCaducei(@Query("pearmain") pearmain: String): Call<ApiResponse<CaduceiResponse>>

    @POST("/iips/harvest")
    fun submitHarvest(@Body body: HarvestRequest): Call<ApiResponse<HarvestResponse>>

    /** The chat list page: conversations, the system notices entry and the unread total. */
    @GET("/cognomen/chiefly/incitant")
    fun fetchIncitant(@Query("page") page: Int): Call<ApiResponse<ListingPage>>

    @POST("/keap/rugby/firn")
    fun submitFirn(@Body body: PasswordWatcher): Call<ApiResponse<Any>>

    @GET("/prose/bedstone/vugular")
    fun fetchVugular(): Call<ApiResponse<VugularResponse>>

    @POST("/dpt/stay/cornball")
    fun submitCornball(@Body body: Container): Call<ApiResponse<Any>>

    @POST("/handful/aborning/kafir/lexloci")
    fun submitLexloci(@Body body: LexlociRequest): Call<ApiResponse<LexlociResponse>>

    @GET("/futile/bryozoa")
    fun fetchBryozoa(): Call<ApiResponse<Any>>

    @GET("/rebirth/grovy/cautel")
    fun fetchCautel(@Query("pearmain") pearmain: String): Call<ApiResponse<Any>>

    @POST("/taoism/triglot/knut/edile")
    fun submitEdile(@Body body: EdileRequest): Call<ApiResponse<Any>>

    @GET("/rebeck/octaword/snackery")
    fun fetchSnackery(@Query("page") page: Int): Call<ApiResponse<SnackeryResponse>>

    /**
     * This is also a body-less POST, so pearmain reaches the server only through the URL.
     */
    @POST("/gray/eustacy/euphoria")
    fun submitEuphoria(@Query("pearmain") pearmain: String): Call<ApiResponse<Any>>

    @GET("/mortgage/danseur/eulalie")
    fun fetchEulalie(@Query("pearmain") pearmain: String): Call<ApiResponse<EulalieResponse>>

    @POST("/bristol/semidet/trivet/moistly")
    fun submitMoistly(@Body body: MoistlyRequest): Call<ApiResponse<MoistlyResponse>>

    /**
     * The extra limeade parameter goes to the same path as fetchWalkout, and the payload here is
     * parsed into ItemExtended.
     */
    @GET("/highness/loathy/walkout")
    fun fetchWalkoutWithLimeade(
        @Query("kwangju") kwangju: String, @Query("skivey") skivey: String,
        @Query("limeade") limeade: String
    ): Call<ApiResponse<ItemExtended>>

    @POST("/gerardia/abaxial/patty")
    fun submitPatty(@Body body: PattyRequest): Call<ApiResponse<PattyResponse>>

    @GET("/inedita/scared/assorted")
    fun fetchAssorted(@Query("pearmain") pearmain: String): Call<ApiResponse<Any>>

    /**
     * This is a body-less POST carrying only coulee in the query string, unlike submitCarnous,
     * which also sends a body.
     */
    @POST("/meself/convent/hecla")
    fun submitHecla(@Query("coulee") coulee: Int): Call<ApiResponse<FlagSet>>

    @POST("/nabi/alecto/remains/dewax")
    fun submitDewax(@Body body: DewaxRequest): Call<ApiResponse<Any>>

    @POST("/cupel/aorist")
    fun submitAorist(@Body body: AoristRequest): Call<ApiResponse<Any>>

    @POST("/lucern/olivine/shin")
    fun submitShin(@Body body: CacheKeys): Call<ApiResponse<Any>>

    @POST("/bourse/diopter/reist")
    fun submitReist(@Body body: ReistRequest): Call<ApiResponse<Any>>

    @GET("/antilogy/aetna/deity")
    fun fetchDeity(): Call<ApiResponse<Config>>

    /**
     * The String parameters are non-null Kotlin types, so the query parameter is always sent, even
     * when its value is empty.
     */
    @GET("/backhoe/pisiform")
    fun fetchPisiform(@Query("pearmain") pearmain: String): Call<ApiResponse<PisiformResponse>>

    @POST("/boar/fogy/pakchoi")
    fun submitPakchoi(@Body body: TimeZoneBody): Call<ApiResponse<Status>>

    /** Sends the time zone after the server reports unread items; answers the unread count. */
    @POST("/user/timezone")
    fun uploadTimezone(@Body body: Flags): Call<ApiResponse<Filter>>

    /** Quick login with the device id; answers the session and the logged-in user. */
    @POST("/user/login")
    fun login(@Body body: ItemDetail): Call<ApiResponse<ItemGroup>>

    /** Saves the edited profile name (text) with the avatar URL (accountId). */
    @POST("/user/update")
    fun updateAccount(@Body body: Account): Call<ApiResponse<Any>>

    /** Goods for a country (types 0 coins, 3 offer, 7 VIP), with pay channels and countries. */
    @POST("/pay/goods/list")
    fun getGoodsList(@Body body: app.records.TagList): Call<ApiResponse<app.records.OrderInfo>>

    /** The same goods list, asked for by the VIP page. */
    @POST("/pay/goods/list")
    fun getGoods(@Body body: app.records.Coordinates): Call<ApiResponse<app.records.OrderInfo>>

    /** Verifies a Google Play purchase (purchaseData); answers the new coin balance and profile. */
    @POST("/pay/order/verify")
    fun createOrder(@Body body: app.records.OrderRequest): Call<ApiResponse<app.records.IndexPair>>

    /** The same verification, sent with the purchase in a Coordinates (type 0, purchaseData). */
    @POST("/pay/order/verify")
    fun verifyPurchase(@Body body: app.records.Coordinates): Call<ApiResponse<app.records.IndexPair>>

    /** Verifies a Google Play subscription purchase; answers the profile. */
    @POST("/pay/subscription/verify")
    fun verifySubscription(@Body body: app.records.OrderRequest): Call<ApiResponse<app.records.IndexPair>>

    /** Creates a web pay order for a goods item and channel; answers its pay page URL. */
    @POST("/pay/order/web")
    fun createPayOrder(@Body body: app.records.ItemSummary): Call<ApiResponse<app.records.ItemLabel>>

    /** Uploads the Play purchase history. */
    @POST("/pay/purchase/history")
    fun uploadPurchaseHistory(@Body body: app.records.Schedule): Call<ApiResponse<Any>>

    /** The same upload, from the pay-channel sheet. */
    @POST("/pay/purchase/history")
    fun submitSchedule(@Body body: app.records.Schedule): Call<ApiResponse<app.records.ItemPair>>

    /** The host categories shown as tabs over the home host grid. */
    @GET("/home/banner")
    fun fetchBanner(): Call<ApiResponse<app.records.Group>>

    /** The user list of screen 107 (blocked users). */
    @GET("/user/blocked")
    fun getThirdPartyPagesList(): Call<ApiResponse<app.records.Catalog>>

    /** One page of the notices list (screen 112). */
    @GET("/notice/list")
    fun fetchPage(@Query("page") page: Int): Call<ApiResponse<app.records.CollectionPage>>

    /** A user's profile: the host page (105) and the chat peer (110) read it. */
    @GET("/user/profile")
    fun getDocument(@Query("id") id: String): Call<ApiResponse<app.records.Document>>

    /** A host's videos, shown on the host page. */
    @GET("/host/videos")
    fun getListData(@Query("id") id: String): Call<ApiResponse<app.records.ListData>>

    /** A host's gift wall: each gift's icon and how many the host received. */
    @GET("/host/gifts")
    fun getItemList(@Query("id") id: String): Call<ApiResponse<app.records.ItemList>>

    /** Follows the user id (fetchCautel unfollows). */
    @POST("/user/follow")
    fun fetchUserInfo(@Query("id") id: String): Call<ApiResponse<Any?>?>

    /** Blocks the user id. */
    @POST("/user/block")
    fun request(@Query("id") id: String): Call<ApiResponse<Any>>

    /** Unblocks the user id. */
    @POST("/user/unblock")
    fun recall(@Query("id") id: String): Call<ApiResponse<Any>>

    /** Sends a chat text; the server keeps it and delivers it to the receiver over the socket. */
    @POST("/chat/send")
    fun sendMessage(@Body body: app.records.Profile): Call<ApiResponse<Any>>

    /** The gifts of the gift panel with the user's coin balance. */
    @GET("/gift/list")
    fun getGiftList(): Call<ApiResponse<app.records.Invoice>>

    /** Sends gifts to a user; the coins are paid and the new balance comes back. */
    @POST("/gift/send")
    fun fetchStamp(@Body body: app.records.ItemIndex): Call<ApiResponse<app.records.ItemStamp>>

    /** Resets the account (the settings page's confirm); the app then restarts at the login. */
    @POST("/user/reset")
    fun detain(@Body body: app.records.Contact): Call<ApiResponse<Any>>

    /** Asks for a video call with the host id; answers its RTC channel (code 1: too few coins, host busy). */
    @POST("/call/request")
    fun requestCall(@Query("id") id: String): Call<ApiResponse<app.records.ItemSettings>>

    /** Charges the next minute of the call in channel cid; answers the coin balance (code 1: too few coins). */
    @POST("/call/charge")
    fun chargeCall(@Query("cid") cid: String): Call<ApiResponse<Int>>

    /** Reports the state of the call with the host id in channel cid (status 2: the user hung up). */
    @POST("/call/status")
    fun reportCallStatus(
        @Query("id") id: String, @Query("cid") cid: String, @Query("status") status: Int, @Query("reason") reason: Int
    ): Call<ApiResponse<Any>>

    /**
     * Records a video call (screen 109, room mode 2) with the host id and video: start and end in epoch seconds
     * (0 if it never played), status 0 played to the end, 2 the user left.
     */
    @POST("/call/video/record")
    fun recordVideoCall(
        @Query("id") id: String, @Query("video") video: Int, @Query("start") start: Int, @Query("end") end: Int,
        @Query("status") status: Int
    ): Call<ApiResponse<Any>>

    /** Sends a chat message during a call (ItemWrapper.attributes). */
    @POST("/call/message")
    fun sendLiveMessage(@Body body: app.records.ItemWrapper): Call<ApiResponse<Any>>

    /** Translates a chat message into the user's language. */
    @POST("/message/translate")
    fun translate(@Body body: app.records.Notice): Call<ApiResponse<app.records.Memo>>
}
