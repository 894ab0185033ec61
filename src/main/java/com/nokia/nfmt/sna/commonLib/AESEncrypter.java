package com.nokia.nfmt.sna.commonLib;

import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * Class to encrypt and decrypt strings with AES/CBC.
 *
 * This class is a convenience class which you can
 * use to encrypt and decrypt strings.
 * Command line options:
 * <pre>
 * java AESEncrypter [-debug [on|off]] [-e clearText] [-d encryptedText]
 * </pre>
 * @see EncryptDecryptMechanism
 */
public class AESEncrypter implements EncryptDecryptMechanism{
	/**
	 * built-in default passphrase, used by encrypt(String) and decrypt(String).
	 * Its UTF-8 bytes are used directly as the AES key.
	 */
	private static final String defaultEncryptionKeyPhrase = "PLACEHOLDER_AES_KEY_32_BYTES_XXX";
	/**
	 * The IV must be exactly 16 bytes for AES/CBC, and decryption must use these same bytes.
	 * Changing them leaves every value already encrypted here undecryptable. Because the IV never
	 * changes, equal cleartext and key always give equal ciphertext.
	 */
	private byte[] IV = { 0x3B, (byte)0x99, 0x7F,(byte) 0xEB, 0x23, 
	                      0x02, (byte)0xF8, 0x1A,
	                      0x74, (byte)0xCB, (byte)0x8F, (byte)0xBB, 
	                      (byte)0xD9, 0x58, (byte)0x8E, 0x78 };
	private String algorithm = "AES/CBC/PKCS5Padding";

	// @return Cipher initialised for the given mode with the passphrase bytes as key
	// @throws Exception
	private Cipher getCipher(int cipherMode, String passPhrase) throws Exception{
		IvParameterSpec iv = new IvParameterSpec(IV);
        // The passphrase bytes are the key itself, so its UTF-8 encoding must be 16, 24 or 32
        // bytes long, or init throws InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(passPhrase.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(cipherMode, skeySpec, iv);
		return (cipher);
	}
	/**
	* Synchronized instance method to encrypt the passed in param
	* with the default passphrase.
	*
	* @return String the encrypted string, "" for a null or blank input
	*/
	public synchronized String encrypt(String clearStr) throws Exception{
		// Null or whitespace-only input returns "" without encrypting, so "  " does not survive a
		// round trip. PKCS5 padding rounds up to whole 16-byte blocks: 5 UTF-8 bytes become 16
		// cipher bytes and 24 Base64 characters, and 16 bytes become 32 and 44.
		String encryptStr = "";
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, defaultEncryptionKeyPhrase);
		byte[] b64encoded = null;
		byte[] strBytes = null;
		if(clearStr == null){
			debug("AESEncrypter.encrypt(): passed arg string is null");
		}else if(clearStr.trim().equalsIgnoreCase("")){
			//nothing to encrypt. return
			//"" is a sufficient encrypted string in this case i think.
		}else{
			try{
				strBytes = cipher.doFinal(clearStr.getBytes("UTF8"));
				b64encoded = Base64.getEncoder().encode(strBytes);
				encryptStr = new String(b64encoded);
			}catch(IllegalBlockSizeException | BadPaddingException e){
				debug("AESEncrypter.encrypt(): Exception occurred while encrypting: " + e.getMessage());
				// Rethrown after logging, so a failure is never confused with the "" returned for
				// blank input.
				throw e;
			}
		} 
        return(encryptStr);
	}
	/**
	* Synchronized instance method to decrypt the passed in param
	* with the default passphrase.
	*
	* @return String the decrypted string, "" for a null or blank input
	*/
	public synchronized String decrypt(String encryptStr) throws Exception{
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, defaultEncryptionKeyPhrase);
		String clearTxt = "";
		byte[] utf8Txt = null;
		if(encryptStr == null){
			debug("AESEncrypter.decrypt(): passed arg string is null");
		}else if(encryptStr.trim().equalsIgnoreCase("")){
			//nothing to decrypt. return
		}else{
			try{
				// Invalid Base64 throws IllegalArgumentException, which the catch below does not
				// handle, so it reaches the caller with no debug line.
				byte[] dec = Base64.getDecoder().decode(encryptStr);
				utf8Txt = cipher.doFinal(dec);
				clearTxt = new String(utf8Txt,"UTF8");
			}catch(IllegalBlockSizeException | BadPaddingException e){
				debug("AESEncrypter.decrypt(): Exception occurred while decrypting: " + encryptStr + "," + e.getMessage());
				throw e;
			}
		} 
        return(clearTxt);
	}
	
	/**
	 * Reports the JVM default keystore type; the ciphers in this class never read a keystore.
	 */
	public synchronized String getStoreType() throws Exception{
		return KeyStore.getDefaultType();
	}
	
	//------------------------------------------------
	//
	// command line tools.
	//
	//-------------- vars
	static boolean debugEnabled = false; 
	

	public static void main(String[] args) throws Exception{
		try{
			AESEncrypter aesEncrypter = new AESEncrypter();
			if(args.length == 0){
				showOptions();
				return;
			}
			debugEnabled = false;
			String thisArg;
			// options come in pairs: option followed by its parameter
			for(int i = 0; i < args.length; i+=2){
				thisArg = args[i];
				String param = "";
				debug("args[" + i + "] = " + args[i]);
				// A trailing option with no value gets "" as its parameter, so a lone -e prints an
				// empty line. Every option consumes the next argument, so "-debug -e x" takes "-e"
				// as the debug value and then prints usage for "x".
				if(args.length > (i + 1)){
					debug("args[" + (i + 1) + "] = " + args[i+1]);
					param = args[i+1];
				}

				if(thisArg.equals("-d")){
					
					debug("decrypting: " + param);			
					System.out.println(aesEncrypter.decrypt(param));
				}else if(thisArg.equals("-e")){
					debug("encrypting: " + param);
					System.out.println(aesEncrypter.encrypt(param));
				}else if(thisArg.equals("-debug")){
					// Anything other than "off", including a missing value, turns debugging on.
					if(param.equalsIgnoreCase("off")){
						debugEnabled = false;
					}else{
						debugEnabled = true;
					}
				}else{
					showOptions();
					return;
				}
			}			
		}catch(Exception e){
			System.err.println("AESEncrypter.main():: Exception occurred: " + e.getMessage());
		}
	}
	/**
	* example help message.
	*
	*/
	private static void showOptions(){
		System.out.println("==========================================");
		System.out.println(" USAGE: AESEncrypter has the following commandline options: ");
		System.out.println("  CMD [-debug [on|off]] [-e <clearText>] [-d <encryptedText>]" );

	}
	/**
	 * cause it is a repeated thing.
	 *
	 * @param s
	 */
	private static void debug(String s){
		if(debugEnabled){
			System.out.println(s);
		}
	}
	
	/**
	* Synchronized instance method to encrypt the passed in param
	* with the given passphrase.
	*
	* @return String the encrypted string, "" for a null or blank input
	*/
	public synchronized String encrypt(String clearStr, String passphrase) throws Exception{
		// Same rules as encrypt(String), with the caller's passphrase as the key. A null
		// passphrase throws from getCipher before the input is checked.
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, passphrase);
			String encryptStr = "";
		byte[] b64encoded = null;
		byte[] strBytes = null;
		if(clearStr == null){
			debug("AESEncrypter.encrypt(): passed arg string is null");
		}else if(clearStr.trim().equalsIgnoreCase("")){
			//nothing to encrypt. return
			//"" is a sufficient encrypted string in this case i think.
		}else{
			try{
				strBytes = cipher.doFinal(clearStr.getBytes("UTF8"));
				b64encoded = Base64.getEncoder().encode(strBytes);
				encryptStr = new String(b64encoded);
			}catch(IllegalBlockSizeException | BadPaddingException e){
				debug("AESEncrypter.encrypt(): Exception occurred while encrypting: " + e.getMessage());
				throw e;
			}
		} 
        return(encryptStr);
	}
	/**
	* Synchronized instance method to decrypt the passed in param
	* with the given passphrase.
	*
	* @return String the decrypted string, "" for a null or blank input
	*/
	public synchronized String decrypt(String encryptStr, String passphrase) throws Exception{
		// Same rules as decrypt(String). The passphrase must be the one used to encrypt, and a
		// null passphrase throws before the blank-input check.
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, passphrase);
		String clearTxt = "";
		byte[] utf8Txt = null;
		if(encryptStr == null){
			debug("AESEncrypter.decrypt(): passed arg string is null");
		}else if(encryptStr.trim().equalsIgnoreCase("")){
			//nothing to decrypt. return
		}else{
			try{
				byte[] dec = Base64.getDecoder().decode(encryptStr);
				utf8Txt = cipher.doFinal(dec);
				clearTxt = new String(utf8Txt,"UTF8");
			}catch(IllegalBlockSizeException | BadPaddingException e){
				debug("AESEncrypter.decrypt(): Exception occurred while decrypting: " + encryptStr + "," + e.getMessage());
				throw e;
			}
		} 
        return(clearTxt);
	}
	
}
