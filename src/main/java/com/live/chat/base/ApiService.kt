package com.live.chat.base

import records.AcridRequest
import records.AoristRequest
import records.AssaultRequest
import records.AssaultResponse
import records.BeeswaxResponse
import records.CabrettaRequest
import records.CaduceiResponse
import records.CatcherRequest
import records.CatcherResponse
import records.CitrateRequest
import records.CitrateResponse
import records.CornballRequest
import records.DeityResponse
import records.DewaxRequest
import records.DimensionData
import records.EdileRequest
import records.EmbatheResponse
import records.EulalieResponse
import records.FernyResponse
import records.FirnRequest
import records.FlextimeRequest
import records.FlextimeResponse
import records.HarvestRequest
import records.HarvestResponse
import records.HeclaResponse
import records.HoochRequest
import records.HoochResponse
import records.IncitantResponse
import app.records.ItemHolder
import records.LexlociRequest
import records.LexlociResponse
import records.LuneRequest
import records.LuneResponse
import records.MoistlyRequest
import records.MoistlyResponse
import records.NonrigidRequest
import records.NonrigidResponse
import records.OttarResponse
import records.PakchoiRequest
import records.PakchoiResponse
import records.PattyRequest
import records.PattyResponse
import records.PisiformResponse
import records.ReistRequest
import records.RicherResponse
import records.ShinRequest
import records.SnackeryResponse
import records.VugularResponse
import records.WalkoutResponse
import app.records.ApiResponse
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
        @Query("coulee") coulee: Int, @Body body: DimensionData
    ): Call<ApiResponse<ItemHolder>>

    @POST("/breeches/holt/assault")
    fun submitAssault(
        @Query("geegaw") geegaw: Int, @Body body: AssaultRequest
    ): Call<ApiResponse<AssaultResponse>>

    @GET("/shackle/kikongo/beeswax")
    fun fetchBeeswax(): Call<ApiResponse<BeeswaxResponse>>

    /**
     * page is sent as given. Its numbering and range are decided by the server.
     */
    @GET("/unitable/pass/embathe")
    fun fetchEmbathe(@Query("page") page: Int): Call<ApiResponse<EmbatheResponse>>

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
    fun fetchRicher(): Call<ApiResponse<RicherResponse>>

    @GET("/lampers/welsh/ottar")
    fun fetchOttar(
        @Query("page") page: Int, @Query("pearmain") pearmain: String
    ): Call<ApiResponse<OttarResponse>>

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

    @GET("/cognomen/chiefly/incitant")
    fun fetchIncitant(@Query("page") page: Int): Call<ApiResponse<IncitantResponse>>

    @POST("/keap/rugby/firn")
    fun submitFirn(@Body body: FirnRequest): Call<ApiResponse<Any>>

    @GET("/prose/bedstone/vugular")
    fun fetchVugular(): Call<ApiResponse<VugularResponse>>

    @POST("/dpt/stay/cornball")
    fun submitCornball(@Body body: CornballRequest): Call<ApiResponse<Any>>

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
     * parsed into WalkoutResponse.
     */
    @GET("/highness/loathy/walkout")
    fun fetchWalkoutWithLimeade(
        @Query("kwangju") kwangju: String, @Query("skivey") skivey: String,
        @Query("limeade") limeade: String
    ): Call<ApiResponse<WalkoutResponse>>

    @POST("/gerardia/abaxial/patty")
    fun submitPatty(@Body body: PattyRequest): Call<ApiResponse<PattyResponse>>

    @GET("/inedita/scared/assorted")
    fun fetchAssorted(@Query("pearmain") pearmain: String): Call<ApiResponse<Any>>

    /**
     * This is a body-less POST carrying only coulee in the query string, unlike submitCarnous,
     * which also sends a body.
     */
    @POST("/meself/convent/hecla")
    fun submitHecla(@Query("coulee") coulee: Int): Call<ApiResponse<HeclaResponse>>

    @POST("/nabi/alecto/remains/dewax")
    fun submitDewax(@Body body: DewaxRequest): Call<ApiResponse<Any>>

    @POST("/cupel/aorist")
    fun submitAorist(@Body body: AoristRequest): Call<ApiResponse<Any>>

    @POST("/lucern/olivine/shin")
    fun submitShin(@Body body: ShinRequest): Call<ApiResponse<Any>>

    @POST("/bourse/diopter/reist")
    fun submitReist(@Body body: ReistRequest): Call<ApiResponse<Any>>

    @GET("/antilogy/aetna/deity")
    fun fetchDeity(): Call<ApiResponse<DeityResponse>>

    /**
     * The String parameters are non-null Kotlin types, so the query parameter is always sent, even
     * when its value is empty.
     */
    @GET("/backhoe/pisiform")
    fun fetchPisiform(@Query("pearmain") pearmain: String): Call<ApiResponse<PisiformResponse>>

    @POST("/boar/fogy/pakchoi")
    fun submitPakchoi(@Body body: PakchoiRequest): Call<ApiResponse<PakchoiResponse>>
}
