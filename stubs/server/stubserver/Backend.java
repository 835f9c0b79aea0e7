// Stands in for the app's backend API (AppConfig.baseUrl + apiPath/servicePath + "/<Call>"):
// access tokens, users, SMS codes (written to the log), passwords, staff association,
// ID-card checks with face photos, the face match and the verification history,
// plus the EAN product lookup. Calls are routed by the last path segment.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.time.Year;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

final class Backend {
    private static final long TOKEN_LIFETIME_MS = 2 * 60 * 60 * 1000L;

    private final Data data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> tokens = new HashMap<>();          // token -> expiry time
    private final Map<String, String> codes = new HashMap<>();         // phone -> SMS code not yet used
    private final Map<String, String> sentCodes = new HashMap<>();     // phone -> last SMS code sent
    private final Set<String> resetAllowed = new HashSet<>();          // phones whose code was verified
    private final Set<String> faceMatched = new HashSet<>();           // person ids matched since last VerifyIDCard
    private final Map<String, Integer> verifiedYear = new HashMap<>(); // person id -> year of last verification
    private final Map<String, List<Map<String, Object>>> history = new HashMap<>(); // operator -> entries

    Backend(Data data) {
        this.data = data;
        for (Data.Person p : data.persons) {
            if (p.verifiedThisYear) {
                verifiedYear.put(p.id, Year.now().getValue());
            }
        }
    }

    synchronized String lastSmsCode(String phone) {
        return sentCodes.get(phone);
    }

    synchronized void expireTokens() {
        tokens.replaceAll((token, expiry) -> 0L);
    }

    synchronized void handle(Req r) throws IOException {
        String call = r.path.substring(r.path.lastIndexOf('/') + 1);
        switch (call) {
            case "GetAccessToken": r.json(getAccessToken(r)); break;
            case "Login": r.json(login(r)); break;
            case "GetVerificationCode": r.json(sendCode(r)); break;
            case "Register": r.json(register(r)); break;
            case "VerifyVerificationCode": r.json(verifyCode(r)); break;
            case "ResetPassword": r.json(resetPassword(r)); break;
            case "ChangePassword": r.json(withToken(r, this::changePassword)); break;
            case "AssociateStaff": r.json(withToken(r, this::associateStaff)); break;
            case "VerifyIDCard": r.json(withToken(r, this::verifyIdCard)); break;
            case "DynamicIdentify": r.json(withToken(r, this::dynamicIdentify)); break;
            case "GetIdentificationHistory": r.json(withToken(r, this::history)); break;
            case "GetProductInfo": r.json(product(r)); break;
            default: r.html(404, "<html><body><h1>404 Not Found</h1></body></html>");
        }
    }

    private interface Call {
        Map<String, Object> run(Req r);
    }

    /** Calls made after login: 9998 without a token (form field or header AccessToken), 9999 for an unknown or expired one. */
    private Map<String, Object> withToken(Req r, Call call) {
        String token = r.param("AccessToken");
        if (token == null || token.trim().isEmpty()) {
            token = r.header("AccessToken");
        }
        if (token == null || token.trim().isEmpty()) {
            return error(9998);
        }
        Long expiry = tokens.get(token.trim());
        if (expiry == null || expiry < System.currentTimeMillis()) {
            return error(9999);
        }
        return call.run(r);
    }

    private static Map<String, Object> error(int code) {
        return Req.map("ErrorCode", code);
    }

    /** 9997 when AppID/Secret are not the SHA-1 of the app's id and secret; otherwise a new token. */
    private Map<String, Object> getAccessToken(Req r) {
        if (!sha1(data.app.id).equalsIgnoreCase(nz(r.param("AppID")))
                || !sha1(data.app.secret).equalsIgnoreCase(nz(r.param("Secret")))) {
            return error(9997);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        return Req.map("ErrorCode", 0, "AccessToken", token.toString());
    }

    /** 9202 unknown phone, 9201 wrong password; 0 with User (staff fields null when no staff account is bound). */
    private Map<String, Object> login(Req r) {
        Data.User user = user(r.param("PhoneNumber"));
        if (user == null) {
            return error(9202);
        }
        if (!user.password.equalsIgnoreCase(nz(r.param("Password")))) {
            return error(9201);
        }
        return Req.map("ErrorCode", 0, "User", staffJson(staff(user.staff)));
    }

    /** 9001 unless the phone is 11 digits starting with 1; otherwise a 6-digit code, printed to the log. */
    private Map<String, Object> sendCode(Req r) {
        String phone = nz(r.param("PhoneNumber"));
        if (!phone.matches("1\\d{10}")) {
            return error(9001);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sentCodes.put(phone, code);
        resetAllowed.remove(phone);
        System.out.println("[stub] SMS to " + phone + ": your verification code is " + code);
        return error(0);
    }

    /** 9101 wrong or unused code, 9102 phone already registered; 0 creates the user. */
    private Map<String, Object> register(Req r) {
        String phone = nz(r.param("PhoneNumber"));
        if (!codeMatches(phone, r.param("VerificationCode"))) {
            return error(9101);
        }
        if (user(phone) != null) {
            return error(9102);
        }
        codes.remove(phone);
        Data.User user = new Data.User();
        user.phone = phone;
        user.password = nz(r.param("Password")).toLowerCase();
        data.users.add(user);
        return error(0);
    }

    /** 9402 unknown phone, 9401 wrong code; 0 uses the code and allows one ResetPassword. */
    private Map<String, Object> verifyCode(Req r) {
        String phone = nz(r.param("PhoneNumber"));
        if (user(phone) == null) {
            return error(9402);
        }
        if (!codeMatches(phone, r.param("VerificationCode"))) {
            return error(9401);
        }
        codes.remove(phone);
        resetAllowed.add(phone);
        return error(0);
    }

    /** 9501 unknown phone, 9502 no code verified for it since the last SMS; 0 sets the password. */
    private Map<String, Object> resetPassword(Req r) {
        String phone = nz(r.param("PhoneNumber"));
        Data.User user = user(phone);
        if (user == null) {
            return error(9501);
        }
        if (!resetAllowed.remove(phone)) {
            return error(9502);
        }
        user.password = nz(r.param("NewPassword")).toLowerCase();
        return error(0);
    }

    /** 9302 unknown phone, 9301 wrong old password; 0 sets the new one. */
    private Map<String, Object> changePassword(Req r) {
        Data.User user = user(r.param("PhoneNumber"));
        if (user == null) {
            return error(9302);
        }
        if (!user.password.equalsIgnoreCase(nz(r.param("OldPassword")))) {
            return error(9301);
        }
        user.password = nz(r.param("NewPassword")).toLowerCase();
        return error(0);
    }

    /** 9902 the app user (PhoneNumber) is not registered, 9903 no such staff account, 9901 wrong staff password; 0 binds it. */
    private Map<String, Object> associateStaff(Req r) {
        Data.User user = user(r.param("PhoneNumber"));
        if (user == null) {
            return error(9902);
        }
        Data.Staff staff = staff(r.param("UserAccount"));
        if (staff == null) {
            return error(9903);
        }
        if (!staff.password.equalsIgnoreCase(nz(r.param("Password")))) {
            return error(9901);
        }
        user.staff = staff.account;
        return Req.map("ErrorCode", 0, "User", staffJson(staff));
    }

    /**
     * 9601 no person with this Name and IDCardNo, 9604 abnormal status, 9602 no face model (photo),
     * 9603 model under review, 9605 already verified this year; else 0. A 0 right after a passed
     * DynamicIdentify completes this year's verification. Every reply for a known person carries
     * ZGYINFO (the person's social-security office), CP0100 (person id) and CP31[0].CP3111 (face photo bytes).
     */
    private Map<String, Object> verifyIdCard(Req r) {
        Data.Person p = null;
        for (Data.Person each : data.persons) {
            if (each.idCard.equalsIgnoreCase(nz(r.param("IDCardNo")).trim()) && each.name.equals(nz(r.param("Name")).trim())) {
                p = each;
            }
        }
        if (p == null) {
            return error(9601);
        }
        int year = Year.now().getValue();
        int code;
        if ("abnormal".equals(p.status)) {
            code = 9604;
        } else if (p.photo == null) {
            code = 9602;
        } else if ("review".equals(p.status)) {
            code = 9603;
        } else if (faceMatched.remove(p.id)) {
            verifiedYear.put(p.id, year);
            code = 0;
        } else if (verifiedYear.getOrDefault(p.id, 0) == year) {
            code = 9605;
        } else {
            code = 0;
        }
        List<Object> faces = new ArrayList<>();
        if (p.photo != null) {
            faces.add(Req.map("CP3111", Base64.getDecoder().decode(p.photo)));
        }
        return Req.map("ErrorCode", code, "ZGYINFO", p.office, "CP0100", p.id,
                "AAC003", p.name, "AAC002", p.idCard, "CP31", faces);
    }

    /**
     * The face match is a plain stand-in. Rule: 9701 when UserID is not a known person id (CP0100),
     * or the person has no face model, or the person's status is not normal; 9702 when ImageList is
     * empty or an image is one flat colour (no face in it); 9707 when an entry does not decode
     * (Base64, then JPEG/PNG); otherwise 0, and the match is recorded in the history of Operator.
     * ImageList may come as repeated fields, ImageList[i] fields, a JSON array or comma-separated.
     */
    private Map<String, Object> dynamicIdentify(Req r) {
        Data.Person p = null;
        for (Data.Person each : data.persons) {
            if (each.id.equals(r.param("UserID"))) {
                p = each;
            }
        }
        if (p == null || p.photo == null || !"normal".equals(p.status)) {
            return error(9701);
        }
        List<String> images = imageList(r);
        if (images.isEmpty()) {
            return error(9702);
        }
        for (String image : images) {
            BufferedImage decoded = decodeImage(image);
            if (decoded == null) {
                return error(9707);
            }
            if (flat(decoded)) {
                return error(9702);
            }
        }
        faceMatched.add(p.id);
        String operator = nz(r.param("Operator"));
        history.computeIfAbsent(operator, k -> new ArrayList<>()).add(0, Req.map(
                "AAC003", p.name, "AAC002", p.idCard,
                "CP0202", "/Date(" + System.currentTimeMillis() + ")/",
                "CP3111", Base64.getDecoder().decode(p.photo)));
        return error(0);
    }

    /** Pages (PageNumber from 1, PageSize default 10) of the Operator's matches, newest first. */
    private Map<String, Object> history(Req r) {
        List<Map<String, Object>> all = history.getOrDefault(nz(r.param("Operator")), new ArrayList<>());
        int page = Math.max(1, number(r.param("PageNumber"), 1));
        int size = Math.max(1, number(r.param("PageSize"), 10));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return Req.map("ErrorCode", 0, "TotalCount", all.size(),
                "IdentificationList", new ArrayList<>(all.subList(from, to)));
    }

    /** EAN lookup by code: the product's fields, or ErrorCode 9801 (and no product keys) when unknown. */
    private Map<String, Object> product(Req r) {
        for (Data.Product p : data.products) {
            if (p.code.equals(nz(r.param("code")).trim())) {
                String host = r.header("Host") == null ? "localhost" : r.header("Host");
                return Req.map("ErrorCode", 0, "code", p.code,
                        "titleSrc", "http://" + host + "/download/product_" + p.code + ".png",
                        "place", p.place, "price", p.price, "faccode", p.faccode, "guobie", p.guobie,
                        "fac_name", p.fac_name, "fac_status", p.fac_status);
            }
        }
        return error(9801);
    }

    private List<String> imageList(Req r) {
        List<String> images = new ArrayList<>();
        for (String value : r.values("ImageList")) {
            value = value.trim();
            if (value.startsWith("[")) {
                for (Object each : Req.GSON.fromJson(value, List.class)) {
                    images.add(String.valueOf(each));
                }
            } else if (!value.isEmpty()) {
                for (String each : value.split(",")) {
                    if (!each.trim().isEmpty() && !each.trim().startsWith("data:")) {
                        images.add(each);
                    }
                }
            }
        }
        return images;
    }

    /** Base64 (line breaks ignored, a form-decoded '+' that arrived as ' ' repaired, URL-safe accepted) to an image, or null. */
    static BufferedImage decodeImage(String base64) {
        try {
            String clean = base64.replaceAll("[\\r\\n]", "").trim().replace(' ', '+').replace('-', '+').replace('_', '/');
            return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(clean)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean flat(BufferedImage image) {
        int first = image.getRGB(0, 0);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean codeMatches(String phone, String code) {
        String expected = codes.get(phone);
        return expected != null && expected.equals(nz(code).trim());
    }

    private Data.User user(String phone) {
        for (Data.User u : data.users) {
            if (u.phone.equals(nz(phone).trim())) {
                return u;
            }
        }
        return null;
    }

    private Data.Staff staff(String account) {
        for (Data.Staff s : data.staff) {
            if (s.account.equals(nz(account).trim())) {
                return s;
            }
        }
        return null;
    }

    private static Map<String, Object> staffJson(Data.Staff s) {
        return Req.map("UserAccount", s == null ? null : s.account, "UserName", s == null ? null : s.name,
                "BlongedCommunity", s == null ? null : s.community);
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(nz(s).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
