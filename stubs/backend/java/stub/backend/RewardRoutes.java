/*
 * Stand-in backend: the rewards program (menu type 13, and the login that the chat plugin needs). Programs, members
 * and their redeems start from rewards/programs.json and change in memory only. Every answer is HTTP 200 with
 * "status" 1 (done) or 0 (refused, with the "message" the app shows), except where the app reads no status:
 *   GET  /api/rewards/settings?app_id=            {"settings": "<the program's reward settings file, as a JSON string>"}
 *   POST /api/rewards/members/login?app_id=       {email, password, type}: type 1 checks the password; 2 (Facebook) and
 *                                                 3 (Google) trust the signed-in email and add a new member
 *   POST /api/rewards/members/register?app_id=    {first_name, last_name, email, password}: a new member, logged in
 *   POST /api/rewards/members/forgot?app_id=      {email}: sends (here: issues) the program's one-time code
 *   POST /api/rewards/members/otp                 {email, otp}: the code, once, for a reset token
 *   POST /api/rewards/members/reset?token=        {new_password}: the reset token, once
 *   GET  /api/rewards/points?token=&app_id=       {status, point}
 *   POST /api/rewards/checkin?token=&app_id=      {passcode, points "N"}: N one of the Points_Per_Check_In choices
 *   GET  /api/rewards/bonuses?token=&app_id=      {status, data: [{id, name, description, cost, image}]}; 401 without
 *                                                 a valid token (the app only reads data)
 *   POST /api/rewards/redeems?token=&app_id=      {passcode, bonus_id}: spends the bonus' cost
 *   GET  /api/rewards/redeems?token=&app_id=      {status, redeems: [{name, description, cost, image, redemption_date}]}
 *   GET  /api/getConditionPageData?page=&app_id=  {"data": {page: html}}
 * Login tokens and user ids are those the chat plugin is then given (reward_token, reward_user_id): ChatRoutes asks
 * memberOfToken who a token's member is.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stub.backend.StubBackend.Request;
import stub.backend.StubBackend.Response;

final class RewardRoutes {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendData mData;
    /** Programs by app id; read from the data on first use. */
    private Map<String, Program> mPrograms;
    private int mLastUserId;
    private final Map<String, Member> mTokens = new HashMap<>();
    private final Map<String, Member> mResetTokens = new HashMap<>();

    RewardRoutes(BackendData data) {
        mData = data;
    }

    /** The member signed in with a login token, as the chat sees them ({id, email, first_name, last_name}), or null. */
    synchronized JsonObject memberOfToken(String token) {
        Member member = mTokens.get(token);
        if (member == null) {
            return null;
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("id", member.userId);
        fields.addProperty("email", member.email);
        fields.addProperty("first_name", member.firstName);
        fields.addProperty("last_name", member.lastName);
        return fields;
    }

    /** The answer to a rewards request, or null when the path is not one of them. */
    synchronized Response handle(Request request) {
        switch (request.path) {
            case "/api/rewards/settings":
                return settings(request);
            case "/api/rewards/members/login":
                return post(request) ? login(request) : notPosted();
            case "/api/rewards/members/register":
                return post(request) ? register(request) : notPosted();
            case "/api/rewards/members/forgot":
                return post(request) ? forgot(request) : notPosted();
            case "/api/rewards/members/otp":
                return post(request) ? otp(request) : notPosted();
            case "/api/rewards/members/reset":
                return post(request) ? reset(request) : notPosted();
            case "/api/rewards/points":
                return points(request);
            case "/api/rewards/checkin":
                return post(request) ? checkin(request) : notPosted();
            case "/api/rewards/bonuses":
                return bonuses(request);
            case "/api/rewards/redeems":
                return post(request) ? redeem(request) : history(request);
            case "/api/getConditionPageData":
                return conditionPage(request);
            default:
                return null;
        }
    }

    // ---- state

    private static final class Program {
        final String appId;
        final JsonObject data;
        final List<Member> members = new ArrayList<>();
        /** One-time codes sent by members/forgot, by member email. */
        final Map<String, String> codes = new HashMap<>();

        Program(String appId, JsonObject data) {
            this.appId = appId;
            this.data = data;
        }

        Member member(String email) {
            for (Member member : members) {
                if (member.email.equalsIgnoreCase(email)) {
                    return member;
                }
            }
            return null;
        }

        JsonObject bonus(String id) {
            for (JsonElement bonus : data.getAsJsonArray("bonuses")) {
                if (bonus.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return bonus.getAsJsonObject();
                }
            }
            return null;
        }
    }

    private static final class Member {
        final Program program;
        final int userId;
        final String email;
        String password;
        String firstName;
        String lastName;
        int points;
        /** Redemptions, oldest first: the bonus' fields and redemption_date. */
        final List<JsonObject> redeems = new ArrayList<>();

        Member(Program program, int userId, String email, String password, String firstName, String lastName) {
            this.program = program;
            this.userId = userId;
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    private Map<String, Program> programs() {
        if (mPrograms == null) {
            mPrograms = new LinkedHashMap<>();
            JsonObject seed = mData.json("rewards/programs.json").getAsJsonObject();
            mLastUserId = seed.get("first_new_user_id").getAsInt() - 1;
            for (JsonElement element : seed.getAsJsonArray("programs")) {
                JsonObject data = element.getAsJsonObject();
                Program program = new Program(data.get("app_id").getAsString(), data);
                for (JsonElement memberSeed : data.getAsJsonArray("members")) {
                    JsonObject fields = memberSeed.getAsJsonObject();
                    Member member = new Member(program, fields.get("user_id").getAsInt(), fields.get("email").getAsString(),
                            fields.get("password").getAsString(), fields.get("first_name").getAsString(),
                            fields.get("last_name").getAsString());
                    member.points = fields.get("points").getAsInt();
                    for (JsonElement redeem : fields.getAsJsonArray("redeems")) {
                        JsonObject bonus = program.bonus(redeem.getAsJsonObject().get("bonus_id").getAsString());
                        member.redeems.add(redemption(bonus, redeem.getAsJsonObject().get("redemption_date").getAsString()));
                    }
                    program.members.add(member);
                    mLastUserId = Math.max(mLastUserId, member.userId);
                }
                mPrograms.put(program.appId, program);
            }
        }
        return mPrograms;
    }

    private Program program(Request request) {
        String appId = request.param("app_id");
        return appId == null ? null : programs().get(appId);
    }

    /** The logged-in member of the request's token, or null when the token is unknown or of another app. */
    private Member member(Request request) {
        Member member = mTokens.get(String.valueOf(request.param("token")));
        String appId = request.param("app_id");
        return member == null || (appId != null && !appId.equals(member.program.appId)) ? null : member;
    }

    private Member addMember(Program program, String email, String password, String firstName, String lastName) {
        Member member = new Member(program, ++mLastUserId, email, password, firstName, lastName);
        program.members.add(member);
        return member;
    }

    private static JsonObject redemption(JsonObject bonus, String date) {
        JsonObject redeem = new JsonObject();
        for (String key : new String[]{"name", "description", "cost", "image"}) {
            redeem.add(key, bonus.get(key));
        }
        redeem.addProperty("redemption_date", date);
        return redeem;
    }

    // ---- settings and members

    private Response settings(Request request) {
        Program program = program(request);
        if (program == null) {
            return Response.error(404, "no rewards program for app_id " + request.param("app_id"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("settings", mData.text("rewards/" + program.data.get("settings").getAsString()));
        return Response.json(200, answer);
    }

    private Response login(Request request) {
        Program program = program(request);
        if (program == null) {
            return refused("There is no rewards program for this app.");
        }
        JsonObject body = body(request);
        String email = string(body, "email").trim();
        String password = string(body, "password");
        String type = string(body, "type");
        if (type.equals("2") || type.equals("3")) {
            // Facebook or Google has signed the member in: the email is theirs; a new one joins the program.
            if (email.isEmpty()) {
                return refused("The sign-in did not give an email address.");
            }
            Member member = program.member(email);
            return loggedIn(member != null ? member : addMember(program, email, null, "", ""), "Welcome!");
        }
        if (!type.equals("1")) {
            return refused("Unknown login type " + type + ".");
        }
        if (email.isEmpty() || password.isEmpty()) {
            return refused("Please enter your email and password.");
        }
        Member member = program.member(email);
        if (member == null || member.password == null || !member.password.equals(password)) {
            return refused("The email or password is incorrect.");
        }
        return loggedIn(member, "Welcome back!");
    }

    private Response register(Request request) {
        Program program = program(request);
        if (program == null) {
            return refused("There is no rewards program for this app.");
        }
        JsonObject body = body(request);
        String firstName = string(body, "first_name").trim();
        String lastName = string(body, "last_name").trim();
        String email = string(body, "email").trim();
        String password = string(body, "password");
        if (firstName.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return refused("Please enter your name, email and password.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refused("Please enter a valid email address.");
        }
        if (password.length() < 6) {
            return refused("The password needs at least 6 characters.");
        }
        if (program.member(email) != null) {
            return refused("This email is already registered. Please log in.");
        }
        return loggedIn(addMember(program, email, password, firstName, lastName), "Your account has been created.");
    }

    private Response loggedIn(Member member, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, member);
        JsonObject answer = done(message);
        answer.addProperty("token", token);
        answer.addProperty("user_id", member.userId);
        return Response.json(200, answer);
    }

    private Response forgot(Request request) {
        Program program = program(request);
        if (program == null) {
            return refused("There is no rewards program for this app.");
        }
        String email = string(body(request), "email").trim();
        if (email.isEmpty()) {
            return refused("Please enter your email.");
        }
        Member member = program.member(email);
        if (member == null) {
            return refused("There is no member with this email.");
        }
        program.codes.put(member.email, program.data.get("otp").getAsString());
        return Response.json(200, done("We have sent a one-time code to " + member.email + "."));
    }

    /** The code is checked in every program that has sent one to the email (the app sends no app_id here). */
    private Response otp(Request request) {
        JsonObject body = body(request);
        String email = string(body, "email").trim();
        String code = string(body, "otp").trim();
        if (code.isEmpty()) {
            return refused("Please enter the code.");
        }
        for (Program program : programs().values()) {
            Member member = program.member(email);
            if (member != null && code.equals(program.codes.get(member.email))) {
                program.codes.remove(member.email);
                String token = UUID.randomUUID().toString().replace("-", "");
                mResetTokens.put(token, member);
                JsonObject answer = done("Please choose a new password.");
                answer.addProperty("token", token);
                return Response.json(200, answer);
            }
        }
        return refused("The code is not valid.");
    }

    private Response reset(Request request) {
        String password = string(body(request), "new_password").trim();
        if (password.length() < 6) {
            return refused("The password needs at least 6 characters.");
        }
        Member member = mResetTokens.remove(String.valueOf(request.param("token")));
        if (member == null) {
            return refused("This reset has expired. Please ask for a new code.");
        }
        member.password = password;
        return Response.json(200, done("Your password has been changed. Please log in."));
    }

    // ---- points, check-in, bonuses, redeems

    private Response points(Request request) {
        Member member = member(request);
        if (member == null) {
            return refused("Please log in again.");
        }
        JsonObject answer = done("");
        answer.addProperty("point", member.points);
        return Response.json(200, answer);
    }

    private Response checkin(Request request) {
        Member member = member(request);
        if (member == null) {
            return refused("Please log in again.");
        }
        JsonObject body = body(request);
        Response wrongPasscode = checkPasscode(member, body);
        if (wrongPasscode != null) {
            return wrongPasscode;
        }
        String points = string(body, "points").trim();
        if (!points.matches("\\d{1,9}") || !checkInChoices(member.program).contains(Integer.parseInt(points))) {
            return refused("You cannot check in " + points + " at once.");
        }
        member.points += Integer.parseInt(points);
        JsonObject answer = done("Checked in " + points + ".");
        answer.addProperty("point", member.points);
        return Response.json(200, answer);
    }

    /** The refusal of an empty or wrong passcode, or null when the body holds one of the program's passcodes. */
    private static Response checkPasscode(Member member, JsonObject body) {
        String passcode = string(body, "passcode").trim();
        if (passcode.isEmpty()) {
            return refused("Please enter the passcode.");
        }
        if (!passcodeOf(member.program, passcode)) {
            return refused("The passcode is incorrect.");
        }
        return null;
    }

    private static boolean passcodeOf(Program program, String passcode) {
        for (JsonElement code : program.data.getAsJsonArray("passcodes")) {
            if (code.getAsString().equals(passcode)) {
                return true;
            }
        }
        return false;
    }

    /** The check-in choices the app offers: Points_Per_Check_In from Minimum to Maximum by Increment (1, 10, 1 when unset). */
    private List<Integer> checkInChoices(Program program) {
        JsonObject settings = mData.json("rewards/" + program.data.get("settings").getAsString()).getAsJsonObject();
        JsonObject range = settings.has("Points_Per_Check_In") ? settings.getAsJsonObject("Points_Per_Check_In") : new JsonObject();
        int minimum = range.has("Minimum") ? range.get("Minimum").getAsInt() : 1;
        int maximum = range.has("Maximum") ? range.get("Maximum").getAsInt() : 10;
        int increment = range.has("Increment") ? range.get("Increment").getAsInt() : 1;
        List<Integer> choices = new ArrayList<>();
        for (int i = minimum; i <= maximum && increment > 0; i += increment) {
            choices.add(i);
        }
        if (choices.isEmpty()) {
            choices.add(1);
        }
        return choices;
    }

    private Response bonuses(Request request) {
        Member member = member(request);
        if (member == null) {
            return Response.error(401, "Please log in again.");
        }
        JsonObject answer = done("");
        answer.add("data", member.program.data.getAsJsonArray("bonuses").deepCopy());
        return Response.json(200, answer);
    }

    private Response redeem(Request request) {
        Member member = member(request);
        if (member == null) {
            return refused("Please log in again.");
        }
        JsonObject body = body(request);
        Response wrongPasscode = checkPasscode(member, body);
        if (wrongPasscode != null) {
            return wrongPasscode;
        }
        JsonObject bonus = member.program.bonus(string(body, "bonus_id"));
        if (bonus == null) {
            return refused("This reward is no longer offered.");
        }
        int cost = bonus.get("cost").getAsInt();
        if (cost > member.points) {
            return refused("You need " + cost + " to redeem " + bonus.get("name").getAsString() + " and have " + member.points + ".");
        }
        member.points -= cost;
        member.redeems.add(redemption(bonus, LocalDateTime.now().format(DATE)));
        JsonObject answer = done("Redeemed " + bonus.get("name").getAsString() + ".");
        answer.addProperty("point", member.points);
        return Response.json(200, answer);
    }

    private Response history(Request request) {
        Member member = member(request);
        if (member == null) {
            return refused("Please log in again.");
        }
        JsonArray redeems = new JsonArray();
        for (int i = member.redeems.size() - 1; i >= 0; i--) {
            redeems.add(member.redeems.get(i).deepCopy());
        }
        JsonObject answer = done("");
        answer.add("redeems", redeems);
        return Response.json(200, answer);
    }

    // ---- condition pages

    private Response conditionPage(Request request) {
        Program program = program(request);
        String page = String.valueOf(request.param("page"));
        JsonObject pages = program == null ? null : program.data.getAsJsonObject("pages");
        String html = pages == null || !pages.has(page) ? null : mData.text("rewards/" + pages.get(page).getAsString());
        if (html == null) {
            return Response.error(404, "no page " + page + " for app_id " + request.param("app_id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty(page, html);
        JsonObject answer = done("");
        answer.add("data", data);
        return Response.json(200, answer);
    }

    // ---- helpers

    private static boolean post(Request request) {
        return "POST".equals(request.method);
    }

    private static Response notPosted() {
        return Response.error(405, "POST a JSON body");
    }

    /** The JSON body as an object; an empty body is an empty object. */
    private static JsonObject body(Request request) {
        if (request.body.length == 0) {
            return new JsonObject();
        }
        JsonElement body = request.json();
        if (!body.isJsonObject()) {
            throw new IllegalArgumentException("the body is not a JSON object");
        }
        return body.getAsJsonObject();
    }

    /** A field as text ("" when absent or null), whether it was sent as a string or a number. */
    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static JsonObject done(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", message);
        return answer;
    }

    private static Response refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", message);
        return Response.json(200, answer);
    }
}
