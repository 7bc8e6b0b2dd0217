// Replacement of the app's REST server (the real one can't be had): every endpoint of Endpoints.kt
// with in-memory state seeded from stubs/server-data/seed.json. SMS, e-mails and contact messages
// it "sends" go to the outbox. Images it names are placeholder PNGs that it draws and serves.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlin.math.cos
import kotlin.math.sqrt

class AppServer {

    data class Sent(val kind: String, val to: String, val text: String)

    /** SMS codes, e-mails and contact messages, in the order they were sent. */
    val outbox = CopyOnWriteArrayList<Sent>()

    private val gson = Gson()
    private lateinit var seed: JsonObject
    private lateinit var users: MutableList<JsonObject>
    private lateinit var campaigns: List<JsonObject>
    private lateinit var activations: MutableList<JsonObject>
    private val smsCodes = HashMap<String, String>()

    /** Paths (as "api/…") that answer with a server error, as a failing server would. */
    val failing = HashSet<String>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/v2"

    init {
        reset()
    }

    /** Back to the seed data, with nothing sent. */
    @Synchronized
    fun reset() {
        seed = JsonParser().parse(AppServer::class.java.getResourceAsStream("/seed.json")!!.reader(Charsets.UTF_8)).asJsonObject
        users = seed.getAsJsonArray("users").map { it.asJsonObject }.toMutableList()
        campaigns = seed.getAsJsonArray("campaigns").map { it.asJsonObject }
        activations = seed.getAsJsonArray("activations").map { it.asJsonObject }.toMutableList()
        smsCodes.clear()
        outbox.clear()
        failing.clear()
    }

    fun start(): AppServer {
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        http.start()
        return this
    }

    private class Answer(val status: Int, val body: Any?)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/v2/")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val json = if (body.isBlank()) JsonObject() else JsonParser().parse(body).asJsonObject
        if (path.startsWith("images/")) {
            val png = placeholder(path.removePrefix("images/"))
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
            return
        }
        val answer = if (path in failing) Answer(500, null) else try {
            route(exchange.requestMethod, path, query, json)
        } catch (e: NoSuchElementException) {
            Answer(404, null)
        }
        if (answer.body == null) {
            exchange.sendResponseHeaders(if (answer.status == 200) 204 else answer.status, -1)
            exchange.close()
            return
        }
        val bytes = gson.toJson(answer.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, query: Map<String, String>, body: JsonObject): Answer {
        val parts = path.split("/")
        fun ok(value: Any?) = Answer(200, value)
        return when {
            path == "api/SplashScreen" -> ok(seed.getAsJsonArray("splash").map {
                obj("id" to it["id"], "imageUrl" to image(it["image"]), "validUntil" to it["validUntil"], "validTo" to it["validUntil"]) })
            path == "api/MainApp" -> ok(seed.getAsJsonArray("menu"))
            path == "api/StaticBanner/GetActives" -> ok(banners("staticBanners"))
            path == "api/FooterBanner" -> ok(banners("footerBanners"))
            path == "api/SocialMedia" -> ok(banners("social"))
            path == "api/PrivacyPolicy" -> ok(text("privacy"))
            path == "api/TermsOfUse" -> ok(text("terms"))
            path == "api/RegulamentoMinhaLe" -> ok(text("regulation"))
            path == "api/MinhaLe" -> ok(text("club"))
            path == "api/ContactUsContent" -> ok(text("contact"))
            path == "api/ContactUsSubject" -> ok(seed.getAsJsonArray("subjects"))
            path == "api/Login" -> ok(login(body))
            path == "api/Users" && method == "POST" -> ok(register(body))
            path == "api/Users" && method == "PUT" -> ok(updateUser(body))
            parts.size == 3 && parts[1] == "Users" -> ok(userView(users.first { it.s("id") == parts[2] }))
            parts.size == 3 && parts[1] == "UserData" -> ok(userByCpf(parts[2])?.let { obj("phone" to it["phone"], "email" to it["email"]) })
            parts.size == 3 && parts[1] == "TermOfUseAccepted" -> ok(termsAccepted(parts[2], method == "POST"))
            path == "api/ForgotPassword" -> ok(forgotPassword(body.s("cpf")))
            path == "api/ChangePassword" -> ok(changePassword(body))
            path == "api/Sms/send" -> ok(sendSms(query.getValue("phoneNumber")))
            path == "api/Sms/Validate" -> ok(validateSms(query["token"].orEmpty()))
            path == "api/ContactUsApp" -> ok(contact(body))
            path == "api/StoreApp" -> ok(stores(body.get("lat").asDouble, body.get("lng").asDouble))
            path == "api/Folder/GetActives" -> ok(seed.getAsJsonArray("flyers").map { it.asJsonObject }.filter { it.get("active").asBoolean }.map { flyer(it) })
            path == "api/Folder" -> ok(flyer(seed.getAsJsonArray("flyers").map { it.asJsonObject }.first { it.s("id") == query["id"] }))
            path == "api/Campaign" -> ok(campaigns.map { obj("campaign" to campaignView(it), "isCouponActive" to (activation(query.getValue("cpf"), it) != null)) })
            path == "api/CouponActive/GetAll" -> ok(activationsOf(query.getValue("userId")).filter { !it.get("used").asBoolean }
                .map { obj("campaign" to campaignView(campaignOf(it)), "coupon" to couponView(it)) })
            path == "api/CouponActive/GetAllHistory" -> ok(activationsOf(query.getValue("userId")).map { history(it) })
            path == "api/CouponActive" && method == "GET" -> ok(couponActive(query.getValue("idCampaignImported"), query.getValue("userId")))
            path == "api/CouponActive" && method == "POST" -> ok(activate(query.getValue("idCampaignImported"), query.getValue("userId")))
            else -> Answer(404, null)
        }
    }

    // ---- users, login, passwords, SMS

    private fun digits(cpf: String?) = cpf.orEmpty().filter { it.isDigit() }

    private fun userByCpf(cpf: String?) = users.firstOrNull { it.s("cpf") == digits(cpf) }

    private fun userView(user: JsonObject) = JsonObject().also { view ->
        for (key in listOf("id", "fistName", "lastName", "email", "cpf", "phone", "password", "birthDate", "allowsOffers")) view.add(key, user[key])
    }

    private fun login(body: JsonObject): JsonObject {
        val user = userByCpf(body.s("cpf"))
        if (user == null || user.s("password") != body.s("senha")) {
            return obj("authenticated" to false, "message" to "CPF ou senha inválidos.")
        }
        return obj("authenticated" to true, "created" to now(), "expiration" to now(3600_000), "accessToken" to UUID.randomUUID().toString(),
            "credential" to user.s("cpf"), "email" to user["email"], "uuid" to user["id"], "userName" to user["fistName"], "lastAccess" to now())
    }

    private fun register(body: JsonObject): JsonObject {
        val cpf = digits(body.s("cpf"))
        if (userByCpf(cpf) != null) return obj("message" to "CPF já cadastrado.")
        val user = obj("id" to UUID.randomUUID().toString(), "fistName" to body["fistName"], "lastName" to body["lastName"],
            "email" to body["email"], "cpf" to cpf, "phone" to body["phone"], "password" to body["password"], "birthDate" to body["birthDate"],
            "allowsOffers" to body["allowsOffers"], "termAcceptedAt" to if (body.get("termOfUseAccepted")?.asBoolean == true) now() else null,
            "pushDeviceIds" to body["pushDeviceIds"])
        users.add(user)
        return obj("message" to "Cadastro realizado com sucesso!", "id" to user["id"], "cpf" to cpf, "createAt" to now())
    }

    private fun updateUser(body: JsonObject): JsonObject {
        val user = users.first { it.s("id") == body.s("id") }
        for (key in listOf("fistName", "lastName", "email", "phone", "birthDate", "allowsOffers", "pushDeviceIds")) {
            if (body.has(key)) user.add(key, body[key])
        }
        if (!body.s("password").isNullOrEmpty()) user.add("password", body["password"])
        return obj("id" to user["id"], "cpf" to user["cpf"], "updateAt" to now())
    }

    private fun termsAccepted(cpf: String, accept: Boolean): JsonObject {
        val user = userByCpf(cpf) ?: return obj("isTermOfUseAccepted" to false, "message" to "Usuário não encontrado.")
        if (accept && user.get("termAcceptedAt")?.isJsonNull != false) user.addProperty("termAcceptedAt", now())
        val date = user.get("termAcceptedAt")?.takeUnless { it.isJsonNull }
        return obj("userId" to user["id"], "isTermOfUseAccepted" to (date != null), "dateAccepted" to date)
    }

    private fun forgotPassword(cpf: String?): JsonObject {
        val user = userByCpf(cpf) ?: return obj("message" to "CPF não cadastrado.")
        outbox.add(Sent("email", user.s("email")!!, "Olá ${user.s("fistName")}, para criar uma nova senha acesse o link enviado pela Minha Lê."))
        return obj("message" to "Enviamos as instruções para ${user.s("email")}.")
    }

    private fun changePassword(body: JsonObject): JsonObject {
        val user = userByCpf(body.s("cpf")) ?: return obj("message" to "Usuário não encontrado.")
        if (body.s("newPassword") != body.s("confirmPassword")) return obj("message" to "As senhas não conferem.")
        if (body.s("newPassword").orEmpty().length < 8) return obj("message" to "A senha deve ter pelo menos 8 caracteres.")
        user.add("password", body["newPassword"])
        outbox.add(Sent("email", user.s("email")!!, "Sua senha foi alterada."))
        return obj("message" to "Senha alterada com sucesso!")
    }

    private fun sendSms(phone: String): JsonObject {
        val code = (0 until 6).map { (0..9).random() }.joinToString("")
        smsCodes[phone] = code
        outbox.add(Sent("sms", phone, "Minha Lê: seu código de verificação é $code"))
        return obj("message" to "Enviamos um código por SMS para $phone.")
    }

    private fun validateSms(token: String): JsonObject {
        val phone = smsCodes.entries.firstOrNull { it.value == token }?.key
            ?: return obj("hasBeenValidated" to false, "message" to "Código inválido.")
        smsCodes.remove(phone)
        return obj("hasBeenValidated" to true, "message" to "Código validado com sucesso!")
    }

    private fun contact(body: JsonObject): JsonObject {
        // emailSubject carries the address of the chosen subject
        outbox.add(Sent("contact", body.s("emailSubject")!!, "${body.s("title")}\nDe: ${body.s("email")}\n${body.s("content")}"))
        return obj("message" to "Enviado com sucesso!")
    }

    // ---- stores, flyers, banners, texts

    private fun stores(lat: Double, lng: Double) = seed.getAsJsonArray("stores").map { it.asJsonObject }.sortedBy {
        val dLat = it.get("lat").asDouble - lat
        val dLng = (it.get("lng").asDouble - lng) * cos(Math.toRadians(lat))
        sqrt(dLat * dLat + dLng * dLng)
    }

    private fun flyer(it: JsonObject) = obj("id" to it["id"], "title" to it["title"], "imageUrl" to image(it["image"]),
        "fileUrl" to image(it["image"]), "expireIn" to it["expireIn"])

    private fun banners(name: String) = seed.getAsJsonArray(name).map { obj("id" to it["id"], "imageUrl" to image(it["image"]), "link" to it["link"]) }

    private fun text(name: String) = seed.getAsJsonObject("texts").getAsJsonObject(name).deepCopy().also { it.addProperty("id", name) }

    // ---- campaigns and coupons; the credential the app sends as user id is the CPF

    private fun campaignView(campaign: JsonObject) = campaign.deepCopy().also {
        it.addProperty("imageNameCard", image(campaign["image"]))
        it.addProperty("id", campaign.s("idCampaignImported"))
    }

    private fun campaignOf(activation: JsonObject) = campaigns.first { it.s("idCampaignImported") == activation.s("idCampaignImported") }

    private fun activationsOf(userId: String) = activations.filter { it.s("cpf") == digits(userId) }

    private fun activation(userId: String, campaign: JsonObject) =
        activationsOf(userId).firstOrNull { it.s("idCampaignImported") == campaign.s("idCampaignImported") }

    private fun couponView(activation: JsonObject) = obj("idCampaignImported" to activation["idCampaignImported"],
        "codeCoupon" to activation["codeCoupon"], "isUsed" to activation["used"], "usedDate" to activation["usedDate"],
        "generateDate" to activation["createdAt"], "id" to activation["codeCoupon"])

    private fun couponActive(idCampaign: String, userId: String): JsonObject {
        val campaign = campaigns.first { it.s("idCampaignImported") == idCampaign }
        val activation = activation(userId, campaign)
        val allowed = campaign.s("status") != "CLOSED"
        return obj("campaing" to campaignView(campaign), "coupon" to activation?.let { couponView(it) }, "isCouponActive" to (activation != null),
            "isCouponAllowed" to allowed, "reasonCouponDenied" to if (allowed) null else "Campanha encerrada.")
    }

    private fun activate(idCampaign: String, userId: String): JsonObject {
        val campaign = campaigns.first { it.s("idCampaignImported") == idCampaign }
        if (userByCpf(userId) == null) return obj("hasBeenActivated" to false, "message" to "Usuário não encontrado.")
        if (campaign.s("status") == "CLOSED") return obj("hasBeenActivated" to false, "message" to "Campanha encerrada.")
        val existing = activation(userId, campaign)
        if (existing != null) return obj("hasBeenActivated" to true, "message" to "Cupom já ativado.", "codeCoupon" to existing["codeCoupon"])
        val code = "LE" + idCampaign.filter { it.isDigit() }.padStart(4, '0') + (100000..999999).random()
        activations.add(obj("cpf" to digits(userId), "idCampaignImported" to idCampaign, "codeCoupon" to code, "used" to false, "createdAt" to now()))
        return obj("hasBeenActivated" to true, "message" to "Cupom ativado com sucesso!", "codeCoupon" to code)
    }

    private fun history(activation: JsonObject): JsonObject {
        val campaign = campaignOf(activation)
        val coupon = obj("userId" to activation["cpf"], "idCampaignImported" to campaign["idCampaignImported"], "name" to campaign["name"],
            "text" to campaign["text"], "startDate" to campaign["startDate"], "endDate" to campaign["endDate"],
            "imageNameCard" to image(campaign["image"]), "codeCoupon" to activation["codeCoupon"], "isUsed" to activation["used"],
            "usedDate" to activation["usedDate"], "historyAt" to (activation["usedDate"] ?: activation["createdAt"]),
            "historyDescription" to if (activation.get("used").asBoolean) "Cupom utilizado" else "Cupom ativado")
        return obj("coupon" to coupon, "valueSaved" to campaign["saving"])
    }

    // ---- helpers

    private fun image(name: JsonElement?) = "$baseUrl/images/${name!!.asString}"

    private fun now(offset: Long = 0) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date(System.currentTimeMillis() + offset))

    private operator fun JsonElement.get(key: String): JsonElement? = asJsonObject.get(key)

    private fun JsonObject.s(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().also { o ->
        for ((key, value) in pairs) o.add(key, if (value is JsonElement) value else gson.toJsonTree(value))
    }

    /** A solid PNG whose colour follows the image's name, so that different images look different. */
    private fun placeholder(name: String): ByteArray {
        val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color.getHSBColor((name.hashCode() and 0xffff) / 65535f, 0.5f, 0.9f)
        graphics.fillRect(0, 0, 160, 90)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
