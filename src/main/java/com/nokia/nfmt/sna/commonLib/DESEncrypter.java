package com.nokia.nfmt.sna.commonLib;

import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 
 * Class to encrypt and decrypt strings with PBEWithMD5AndDES.
 *
 * This class is a convenience class which you can
 * use to encrypt and decrypt strings.
 * It also has some test cases, run when no arguments are given, which
 * use the encrypter from several threads at once.
 * Command line options:
 * <pre>
 * java DESEncrypter [-debug [on|off]] [-e clearText] [-d encryptedText]
 * </pre>
 * @see EncryptDecryptMechanism
 */
public class DESEncrypter implements EncryptDecryptMechanism{
	Cipher ecipher  ;
	Cipher dcipher  ;
	//8-byte Salt
	byte[] salt = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	//Iteration count
	int iterationCount = 19;
	int maxKeyLength = 24;
	/**
	 * The salt and iteration count above feed every cipher built here, and decryption needs the
	 * same values. Because they are fixed, equal cleartext and passphrase always give equal
	 * ciphertext, which the thread test in doTestCases compares against.
	 */
	private String algorithm = "PBEWithMD5AndDES";

    // default passphrase used by encrypt(String) and decrypt(String)
    static final String defaultEncryptionPassword = "PLACEHOLDER_DES_PASSWORD";



	/**
	 * Builds a new cipher on every call, so no cipher state carries over between calls. If no
	 * cipher is found under the key's own algorithm name, the configured name is tried with the
	 * same salt and count, so both paths give the same output.
	 */
	public Cipher getCipher(int cipherMode, String passPhrase) throws Exception{
		Cipher cipher = null;

		PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray());
		SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);

		try{ 
			cipher = Cipher.getInstance(key.getAlgorithm());
			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
			cipher.init(cipherMode, key, paramSpec);
		}catch(NoSuchAlgorithmException e){
			// fall back to the configured algorithm name
			cipher = Cipher.getInstance(algorithm);
			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
			cipher.init(cipherMode, key, paramSpec);

		}

		return cipher;
	}

    /* Synchronized instance method to encrypt the passed in param
    * with the default passphrase.
    * @param str
    * String to encrypt.
    *
    * @return String the encrypted string
    */
    public synchronized String encrypt(String str) throws Exception {
        // A null str throws NullPointerException. PKCS5 padding rounds up to whole 8-byte blocks,
        // so even "" gives 8 cipher bytes and 12 Base64 characters. "aaaaaa" (6 bytes) also gives
        // 8 and 12, and "1234567890" (10 bytes) gives 16 and 24.
        Cipher ecipher = getCipher(Cipher.ENCRYPT_MODE, defaultEncryptionPassword);
		StringBuffer debugStr = new StringBuffer(100);
		if (isDebugEnabled())
			debugStr.append("strIn size = "+str.length()+", ");
		byte[] utf8 = str.getBytes("UTF8");

		if (isDebugEnabled())
				debugStr.append("utf8 size = "+utf8.length+", ");
		byte[] enc = ecipher.doFinal(utf8);

		if (isDebugEnabled())
				debugStr.append("encrypted size = "+enc.length+", ");
        String b64encoded = Base64.getEncoder().encodeToString(enc);

		if (isDebugEnabled())
		{
			debugStr.append("encoded size = "+b64encoded.length()+", ");
			debug(debugStr.toString());
		}

        return b64encoded;
    }
    /**
    * Synchronized instance method to decrypt the passed in param
    * with the default passphrase.
    * @param str
    * String to decrypt.
    * @return String the decrypted string
    */
    public synchronized String decrypt(String str) throws Exception {
        Cipher dcipher =	getCipher(Cipher.DECRYPT_MODE, defaultEncryptionPassword);
        // Unlike the AES class, blank input is not special-cased here. Whitespace is invalid
        // Base64 and throws IllegalArgumentException, and a null str throws NullPointerException.
        byte[] dec = Base64.getDecoder().decode(str);
        byte[] utf8 = dcipher.doFinal(dec);
        return new String(utf8, "UTF8");
    }
	//------------------------------------------------
	//
	// command line tools.
	//
	//-------------- vars
	static boolean debugEnabled = false; 
	private static boolean isDebugEnabled(){
		return(debugEnabled);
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
	* example help message.
	*
	*/
	private static void showOptions(){
		System.out.println("==========================================");
		System.out.println(" USAGE: DesEncryptor has the following commandline options: ");
		System.out.println("  CMD [-debug [on|off]] [-e <clearText>] [-d <encryptedText>] [-?] [-h]" );

	}

	public static void main(String[] args){
		try{
			DESEncrypter encrypter = new DESEncrypter();
			if(args.length == 0){
				// With no arguments the self test runs first; its threads keep printing after the
				// usage text appears.
				doTestCases(encrypter);
				showOptions();
				return;
			}

			debugEnabled = false;
			String thisArg;
			// Unlike the AES tool, the loop steps by one and each recognised option skips its own
			// value. A lone trailing -e still encrypts "" and prints a 12-character result.
			for(int i = 0; i < args.length; i++){
				thisArg = args[i];
				String param = "";
				debug("args[" + i + "] = " + args[i]);
				if(args.length > (i + 1)){
					debug("args[" + (i + 1) + "] = " + args[i+1]);
					param = args[i+1];
				}

				if(thisArg.equals("-d")){
					debug("decrypting ");			
					System.out.println(encrypter.decrypt(param));
					i++; // skip the parameter
				}else if(thisArg.equals("-e")){
					debug("encrypting ");
					System.out.println(encrypter.encrypt(param));
 					i++; // skip the clear text!
				}else if(thisArg.equals("-debug")){
					// Anything but "off" turns debugging on, and the next argument is consumed
					// either way.
					if(param.equalsIgnoreCase("off")){
						debugEnabled = false;
						i++;
					}else{
						debugEnabled = true;
						i++;
					}
				}else{
					showOptions();
					return;
				}
			}			
		}catch(Exception e){
			System.err.println(e.toString());
		}
	}


	/*************************************************************
	 ** test cases.
	 *************************************************************/
	public static void doTestCases(DESEncrypter encrypter){
		String[] myTestStrings ={
				"aaaaaa",
				"asd123",
				"aaaaaa","123456","1234567890","12345678901234567890","123456789012345678901234567890",
				"petetestcase11",
		};
		// Any exception ends this loop silently and moves on to the thread test.
		try{
		    for(int idx = 0; idx < myTestStrings.length; idx++){
				String originalString = myTestStrings[idx];
				String encryptedString = encrypter.encrypt(originalString);
				String decryptedString = encrypter.decrypt(encryptedString);
				System.out.println(" originalString  = >>"+originalString + "<<" + ", len=" + originalString.length());
				System.out.println(" encryptedString = >>"+encryptedString+ "<<" + ", len=" + encryptedString.length());	
				System.out.println(" decryptedString = >>"+decryptedString+ "<<" + ", len=" + decryptedString.length());								
		    }
		}catch(Exception e){
		    
		}
		// now use it from different threads !
		//
		try{
			// Each thread encrypts the same string 30 times and compares every result with the one
			// made here. A mismatch prints PROBLEM, and exceptions are printed per iteration
			// without stopping the thread.
			int maxThreads = 50;
			String originalString = "aSillyString";
			String encryptedString = encrypter.encrypt(originalString);
		    for(int idx = 0; idx < maxThreads; idx++){
				Thread newThread = new Thread() {
				    public void run() {
						String newStr;
							boolean encryptTest = true;
							try{
							    // The pause lets the start loop launch every thread before any of
							    // them calls the encrypter.
							    Thread.sleep(1000);// 1 second
							}catch(Exception e){
							    
							}
							for(int j = 0; j < 30; j++){						    // run the test 30 times !
							    try{
									if(encryptTest){
									    System.out.println(getLogPrefix() + j + ": "+"about to encrypt this:  "+originalString);
									    newStr = encrypter.encrypt(originalString);
									    System.out.println(getLogPrefix() + j + ": "+"Encrypted:  "+newStr);
									    if(!newStr.equals(encryptedString)){
										System.out.println(getLogPrefix() + j + ": "+"*********************************************** PROBLEM !!!! ************************************");
									    }
									}else{
									    System.out.println(getLogPrefix() + j + ": "+"about to decrypt this:  "+encryptedString);
									    newStr = encrypter.decrypt(encryptedString);
									    System.out.println(getLogPrefix() + j + ": "+"Decrypted:  "+newStr);
									    if(!newStr.equals(originalString)){
										System.out.println(getLogPrefix() + j + ": "+"*********************************************** PROBLEM !!!! ************************************");
									    }
									}
							    }catch(Exception e){
									System.out.println(getLogPrefix() + j + ": " + e);
							    }
							}
					}
					String getLogPrefix(){					    // return something to help identify which thread it is 
					String thrName = Thread.currentThread().getName();
					return(thrName+":  ");
					}
				};
				// These threads are not daemons, so the JVM keeps running until all of them
				// finish, even after main returns.
				newThread.start();
		    }// for idx
		}catch(Exception e){			    
		}// try
	}
	
	
	/**
	* Synchronized instance method to encrypt the passed in param
	* with the given passphrase.
	*
	* @return String the encrypted string
	*/
	public synchronized String encrypt(String str, String passphrase) throws Exception {
        // A null str or passphrase throws NullPointerException. The output follows the same 8-byte
        // block sizes as encrypt(String).
        Cipher ecipher = getCipher(Cipher.ENCRYPT_MODE, passphrase);
			byte[] utf8 = str.getBytes("UTF8");
		byte[] enc = ecipher.doFinal(utf8);

        String b64encoded = Base64.getEncoder().encodeToString(enc);

        return b64encoded;
    }

	/**
	* Synchronized instance method to decrypt the passed in param
	* with the given passphrase.
	*
	* @return String the decrypted string
	*/
	public synchronized String decrypt(String str, String passphrase) throws Exception {
        Cipher dcipher = getCipher(Cipher.DECRYPT_MODE, passphrase);
        byte[] dec = Base64.getDecoder().decode(str);
        byte[] utf8 = dcipher.doFinal(dec);
        return new String(utf8, "UTF8");
    }

}
