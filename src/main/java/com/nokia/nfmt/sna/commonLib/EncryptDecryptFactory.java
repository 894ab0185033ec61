/*
 * Chooses an encryption implementation and provides a command-line tool that re-encrypts text from
 * one scheme to the other. The no-argument getAlgorithm reads the newEncryptionSupported system
 * property, which defaults to "true", and returns AES or DES. The named overload maps "DES" or
 * "AES" case-insensitively and falls back to that default otherwise. main reads options in pairs,
 * decrypting each parameter with one scheme's default passphrase and encrypting the result with
 * the other's. A static debug flag, set by "-debug", controls tracing for all later options.
 */
package com.nokia.nfmt.sna.commonLib;

/**
 * Hands out the encryption mechanism to use. AES is the default unless the
 * system property newEncryptionSupported is set to false.
 */
public class EncryptDecryptFactory{
	
	public EncryptDecryptMechanism getAlgorithm() throws Exception{
		// parseBoolean is true only for "true" in any case, so values such as "yes" or "" select
		// DES as well as "false".
		if(Boolean.parseBoolean(System.getProperty("newEncryptionSupported","true"))){
			return new AESEncrypter();
		}else{
			return new DESEncrypter();
		}
	}
	
	public EncryptDecryptMechanism getAlgorithm(String algorithmName) throws Exception{
		EncryptDecryptMechanism algorithm = null;
		if(null==algorithmName){
			algorithm = getAlgorithm();
		}else if(algorithmName.equalsIgnoreCase("DES")){
			algorithm = new DESEncrypter();
		}else if(algorithmName.equalsIgnoreCase("AES")){
			algorithm = new AESEncrypter();
		}else{
			// An unrecognised name such as "RSA" gets the property-driven default rather than an
			// error.
			algorithm =getAlgorithm();
		}
		return algorithm;
	}
	
	
	
	static boolean debugEnabled = false; 

	public static void main(String[] args){
		try{
			if(args.length == 0){
				showOptions();
				return;
			}

			debugEnabled = false;
			String thisArg;
			// Option sits at i and its parameter at i+1; a trailing option without a parameter
			// gets "".
			for(int i = 0; i < args.length; i+=2){
				thisArg = args[i];
				String param = "";
				debug("args[" + i + "] = " + args[i]);
				if(args.length > (i + 1)){
					debug("args[" + (i + 1) + "] = " + args[i+1]);
					param = args[i+1];
				}

				if(thisArg.equalsIgnoreCase("-DEStoAES")){
					
					debug("DESToAES: " + param);			
					String clrTxt = (new EncryptDecryptFactory()).getAlgorithm("DES").decrypt(param);
					// Empty clear text prints an empty line instead of being re-encrypted.
					if(clrTxt.equalsIgnoreCase("")){
						System.out.println("");
					}else{
						String encTxt = (new EncryptDecryptFactory()).getAlgorithm("AES").encrypt(clrTxt);
						System.out.println(encTxt);
					}
				}else if(thisArg.equalsIgnoreCase("-AEStoDES")){
					debug("AEStoDES: " + param);
					String clrTxt = (new EncryptDecryptFactory()).getAlgorithm("AES").decrypt(param);
					if(clrTxt.equalsIgnoreCase("")){
						System.out.println("");
					}else{
					String encTxt = (new EncryptDecryptFactory()).getAlgorithm("DES").encrypt(clrTxt);
					System.out.println(encTxt);
					}
				}else if(thisArg.equals("-debug")){
					// Any value other than on or off shows usage and stops processing the
					// remaining options.
					if(param.equalsIgnoreCase("on")){
						debugEnabled = true;
					}else if(param.equalsIgnoreCase("off")){
						debugEnabled = false;
					}else{
						showOptions();
						return;
					}
				}else{
					showOptions();
					return;
				}
			}			
		}catch(Exception e){
			// On failure, processing stops and an empty line still goes to standard output after
			// the error.
			System.err.println("EncryptDecryptFactory.main():: Exception occurred: " + e.getMessage());
			System.out.println("");
		}
	}
	/**
	* example help message.
	*
	*/
	private static void showOptions(){
		System.out.println("==========================================");
		System.out.println(" USAGE: EncryptDecryptMechanism has the following commandline options: ");
		System.out.println("  CMD [-debug [on|off]] [-DEStoAES <encryptedText> or -AEStoDES <encryptedText>]" );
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

}
