/*
 * Exercises the AES and DES encrypters and the factory, both through their command-line main
 * methods and through direct calls. The run and printed helpers swap System.out for an in-memory
 * UTF-8 stream while a main runs, so one command's printed output can be fed into the next
 * command. Other tests pin how the factory picks a mechanism from the newEncryptionSupported
 * system property or from a name. The rest check passphrase round trips, blank input and wrong
 * passphrases.
 */
package com.nokia.nfmt.sna.commonLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The three commands, the factory and both mechanisms, as a caller uses them.
 */
public class EncryptDecryptTest{

	/**
	 * Lets each static main be passed as a method reference, such as AESEncrypter::main, so one
	 * capture helper serves all three commands.
	 */
	private interface Command{
		void main(String[] args) throws Exception;
	}

	// @return what the command printed, without the line end
	private static String run(Command command, String... args) throws Exception{
		return printed(command, args).trim();
	}

	/**
	 * System.out is put back in finally even when main throws; otherwise later tests would print
	 * into this buffer. The stream flushes on each println, so all output is in the buffer before
	 * it is read.
	 */
	private static String printed(Command command, String... args) throws Exception{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try{
			command.main(args);
		}finally{
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	@Test
	public void aesCommandGivesTheClearTextBack() throws Exception{
		String encrypted = run(AESEncrypter::main, "-e", "my secret");
		assertNotEquals("my secret", encrypted);
		assertEquals("my secret", run(AESEncrypter::main, "-d", encrypted));
	}

	@Test
	public void desCommandGivesTheClearTextBack() throws Exception{
		String encrypted = run(DESEncrypter::main, "-e", "my secret");
		assertNotEquals("my secret", encrypted);
		assertEquals("my secret", run(DESEncrypter::main, "-d", encrypted));
	}

	@Test
	public void factoryCommandReEncryptsBetweenSchemes() throws Exception{
		String des = new DESEncrypter().encrypt("my secret");
		// Converting DES output to AES must equal a direct AES encryption of the same clear text,
		// so AES encryption of a given text has to give the same output each time. The reverse
		// conversion is checked the same way, and a leading -debug off pair must not change the
		// result.
		String aes = run(EncryptDecryptFactory::main, "-DEStoAES", des);
		assertEquals(new AESEncrypter().encrypt("my secret"), aes);
		assertEquals(des, run(EncryptDecryptFactory::main, "-AEStoDES", aes));
		assertEquals(aes, run(EncryptDecryptFactory::main, "-debug", "off", "-DEStoAES", des));
	}

	@Test
	public void getAlgorithmIsAesUnlessNewEncryptionIsNotSupported() throws Exception{
		// The property is global to the JVM, so its earlier value is saved and restored in
		// finally, and other tests see it unchanged.
		String before = System.getProperty("newEncryptionSupported");
		try{
			System.clearProperty("newEncryptionSupported");
			assertTrue(new EncryptDecryptFactory().getAlgorithm() instanceof AESEncrypter);
			System.setProperty("newEncryptionSupported", "false");
			assertTrue(new EncryptDecryptFactory().getAlgorithm() instanceof DESEncrypter);
		}finally{
			if(before == null){
				System.clearProperty("newEncryptionSupported");
			}else{
				System.setProperty("newEncryptionSupported", before);
			}
		}
	}

	@Test
	public void getAlgorithmByName() throws Exception{
		EncryptDecryptFactory factory = new EncryptDecryptFactory();
		assertTrue(factory.getAlgorithm("des") instanceof DESEncrypter);
		assertTrue(factory.getAlgorithm("AES") instanceof AESEncrypter);
		// Name matching ignores case, and an unrecognised name falls back to AES rather than
		// failing.
		assertTrue(factory.getAlgorithm("unknown") instanceof AESEncrypter);
	}

	@Test
	public void passphraseRoundTripForBothMechanisms() throws Exception{
		EncryptDecryptFactory factory = new EncryptDecryptFactory();
		EncryptDecryptMechanism aes = factory.getAlgorithm("AES");
		EncryptDecryptMechanism des = factory.getAlgorithm("DES");
		assertEquals("my secret", aes.decrypt(aes.encrypt("my secret", "0123456789abcdef"), "0123456789abcdef"));
		assertEquals("my secret", des.decrypt(des.encrypt("my secret", "any length"), "any length"));
	}

	@Test
	public void aesGivesEmptyForNullOrBlankInput() throws Exception{
		AESEncrypter aes = new AESEncrypter();
		assertEquals("", aes.encrypt(null));
		assertEquals("", aes.encrypt("  "));
		assertEquals("", aes.decrypt(null));
		assertEquals("", aes.decrypt("  "));
		assertEquals("", aes.encrypt(" ", "0123456789abcdef"));
		assertEquals("", aes.decrypt(null, "0123456789abcdef"));
	}

	@Test
	public void wrongPassphraseDoesNotGiveTheClearTextBack() throws Exception{
		assertWrongPassphraseFails(new AESEncrypter(), "0123456789abcdef", "fedcba9876543210");
		assertWrongPassphraseFails(new DESEncrypter(), "right one", "wrong one");
	}

	/**
	 * Either outcome counts as a pass: decryption returns some other text, or it refuses with
	 * BadPaddingException when the padding check fails under the wrong key.
	 */
	private static void assertWrongPassphraseFails(EncryptDecryptMechanism mechanism, String right, String wrong) throws Exception{
		String encrypted = mechanism.encrypt("my secret", right);
		try{
			assertNotEquals("my secret", mechanism.decrypt(encrypted, wrong));
		}catch(javax.crypto.BadPaddingException e){
			// refused: the clear text did not come back
		}
	}

	@Test
	public void desToAesOnTextThatIsNotDesPrintsAnEmptyLine() throws Exception{
		// printed is used instead of run because trim would hide the one thing checked here: the
		// command prints only a line end for text it cannot read as DES.
		assertEquals(System.lineSeparator(), printed(EncryptDecryptFactory::main, "-DEStoAES", "not DES text"));
	}
}
