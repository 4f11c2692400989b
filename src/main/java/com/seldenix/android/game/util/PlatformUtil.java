/*
 * Supplies pieces of the backend protocol: MD5 digests for signing, RSA encryption of the "data"
 * parameter, handling of answer and channel text, and whole-file reads and writes for user
 * records. The RSA key is loaded once from the configure.dat asset through AppContext and
 * AssetHelper, kept in sPublicKey and reused; until a key loads, encryptRSA returns "". In
 * readData, ret[0] tells a failed read from an empty file.
 */
package com.seldenix.android.game.util;

import android.content.Context;
import android.util.Base64;

import com.common.gamesdk.common.utils_base.utils.Md5Utils;
import com.seldenix.android.game.sdk.helper.AssetHelper;
import com.seldenix.android.game.state.AppContext;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Protocol helpers of the SDK backend: request-sign digests, the RSA "data" parameter, and the
 * user record files.
 */
public final class PlatformUtil {

	/**
	 * The asset path xsdk/configure.dat, built with the platform separator.
	 */
	private static final String CONFIGURE_FILE_NAME = "xsdk" + File.separator + "configure.dat";

	/**
	 * Parsed on first use under the class lock; it stays null while no key is found, so a later
	 * call tries again.
	 */
	private static PublicKey sPublicKey;

	private PlatformUtil() {
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text, "" for empty text.
	 */
	public static String md5String(String text) {
		return Md5Utils.md5Hex(text);
	}

	/**
	 * RSA/ECB/PKCS1 over the UTF-8 text, in blocks the key can take, joined and Base64'd. The
	 * public key is the backend's, "rsa_public_key" in configure.dat. "" without a key.
	 */
	public static String encryptRSA(String text) {
		try {
			PublicKey key = publicKey();
			if (key == null || text == null) {
				return "";
			}
			// PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key holds 256 - 11 = 245 plain
			// bytes per block; 300 bytes of text go as 245 + 55 and become 512 cipher bytes.
			int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
			byte[] plain = text.getBytes(Charset.forName("UTF-8"));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int off = 0; off < plain.length; off += block) {
				// doFinal returns the cipher to its initialised state, so the same cipher encrypts
				// the next block without another init.
				out.write(cipher.doFinal(plain, off, Math.min(block, plain.length - off)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static synchronized PublicKey publicKey() throws Exception {
		if (sPublicKey == null) {
			Context context = AppContext.getInstance().getContext();
			// With no context or no configure text, encoded stays empty and null is returned
			// without caching.
			String configure = context == null ? null : AssetHelper.getConfigure(context, CONFIGURE_FILE_NAME);
			String encoded = configure == null ? "" : new JSONObject(configure).optString("rsa_public_key", "");
			if (encoded.length() == 0) {
				return null;
			}
			byte[] der = Base64.decode(encoded, Base64.DEFAULT);
			sPublicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		}
		return sPublicKey;
	}

	/**
	 * Answers that are not plain JSON would be 3DES-encrypted; no key for them is configured,
	 * so such an answer cannot be read (null).
	 */
	public static String decrypt3Des(String text) {
		return null;
	}

	/**
	 * The packager's channel data in the APK comment is used only when it is plain JSON; any
	 * other text gives null (default channel).
	 */
	public static String decryptHardwareCBC(String text) {
		return JsonChecker.isJsonString(text) ? text : null;
	}

	/**
	 * The whole file; ret[0] is 0 when read, -1 otherwise (then null).
	 */
	public static byte[] readData(String path, int[] ret) {
		// Set to -1 before anything else, so every exit except a full read, including an
		// exception, reports failure.
		if (ret != null && ret.length > 0) {
			ret[0] = -1;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			if (ret != null && ret.length > 0) {
				ret[0] = 0;
			}
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			StreamUtil.close(in);
		}
	}

	/**
	 * Replaces the file's content; the version is not stored.
	 */
	public static void writeData(String path, int version, byte[] data) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(out);
		}
	}
}
