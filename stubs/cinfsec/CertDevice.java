/*
 * Stand-in for the signing certificate on the device (a certificate SDK that no registry serves,
 * used by the invoice certificate signing of RequestInvoiceCertSign). Plain stand-in: one key pair
 * per company and person, made with the JDK on first use and kept while the app runs; it gives
 * the key's id, the certificate's serial number and SHA256withECDSA signatures, in hex.
 */
package cinfsec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

public class CertDevice {

    private static final Map<String, KeyPair> KEYS = new HashMap<>();

    private static synchronized KeyPair key(String organizationIdNum, String individualIdNum) throws GeneralSecurityException {
        String owner = organizationIdNum + "/" + individualIdNum;
        KeyPair key = KEYS.get(owner);
        if (key == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            key = generator.generateKeyPair();
            KEYS.put(owner, key);
        }
        return key;
    }

    private static String hex(byte[] bytes, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(String.format("%02x", bytes[i]));
        }
        return out.toString();
    }

    private static byte[] digest(String algorithm, String organizationIdNum, String individualIdNum) throws GeneralSecurityException {
        return MessageDigest.getInstance(algorithm).digest(key(organizationIdNum, individualIdNum).getPublic().getEncoded());
    }

    /** The id of the company's and person's signing key. */
    public static String keyId(String organizationIdNum, String individualIdNum) throws GeneralSecurityException {
        return hex(digest("SHA-256", organizationIdNum, individualIdNum), 16);
    }

    /** The serial number of the certificate of that key. */
    public static String serialNumber(String organizationIdNum, String individualIdNum) throws GeneralSecurityException {
        return hex(digest("SHA-1", organizationIdNum, individualIdNum), 10);
    }

    /** The signature of data with that key. */
    public static String sign(String organizationIdNum, String individualIdNum, String data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key(organizationIdNum, individualIdNum).getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        byte[] signed = signature.sign();
        return hex(signed, signed.length);
    }
}
