/*
 * Stand-in for the native library libbg_729d (which can't be had): a Robolectric shadow of
 * NativeBridge's native s(), the transform HttpApi applies to a password hash before sending it.
 * It is a one-way stand-in transform (BackendServer.seal), and the backend stand-in checks what it
 * receives by the same transform. d() is called by nobody and keeps Robolectric's default (null).
 */
package backendstub;

import com.lanvemex.common.NativeBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeBridge.class)
public class ShadowNativeBridge {

	@Implementation
	protected String s(String num) {
		return BackendServer.seal(num);
	}
}
