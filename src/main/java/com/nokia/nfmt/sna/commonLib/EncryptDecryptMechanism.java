package com.nokia.nfmt.sna.commonLib;

/**
 * 
 * Interface to standardize on encrypt and decrypt.
 * currently DES && AES supported
 *
 */
public interface EncryptDecryptMechanism {
	
	
	/**
	 * encrypt a string
	 * 
	 * @param clearStr string to be encrypted
	 * @return encrypted string
	 * @throws Exception
	 */
	public String encrypt(String clearStr) throws Exception;

	/**
	 * encrypt a string
	 * 
	 * @param clearStr string to be encrypted
	 * @param passphrase passphrase used to encrypt
	 * @return encrypted string 
	 * @throws Exception
	 */
	public String encrypt(String clearStr, String passphrase) throws Exception;
	
	/**
	 * decrypt a string
	 * 
	 * @param encryptStr  string to be decrypted
	 * @return decrypted string 
	 * @throws Exception
	 */
	public String decrypt(String encryptStr) throws Exception;
	
	/**
	 * decrypt a string
	 * 
	 * @param encryptStr string to be decrypted
	 * @param passphrase passphrase used to decrypt
	 * @return decrypted string 
	 * @throws Exception
	 */
	public String decrypt(String encryptStr, String passphrase) throws Exception;

}
