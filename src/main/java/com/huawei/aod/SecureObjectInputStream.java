/*
 * An object stream that deserializes only classes on a fixed allow-list: HashMap, LinkedList,
 * Integer, Number and three app data classes. resolveClass runs for each ordinary class descriptor
 * read, including superclass descriptors. Any class not on the list therefore stops reading with
 * ClassNotFoundException.
 */
package com.huawei.aod;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class SecureObjectInputStream extends ObjectInputStream {
	private static final String TAG = "SecureObjectInputStream";
	private static final String HASH_MAP_NAME = "java.util.HashMap";
	private static final String INFO_NAME = "com.huawei.aod.databean.ThemeInfoExtra";
	private static final String ART_SIGNATURE_PARAM_NAME = "com.huawei.aod.artsignatures.ArtSignatureParam";
	private static final String LINKED_LIST_NAME = "java.util.LinkedList";
	private static final String DECORATE_HOLDERS_NAME = "com.huawei.aod.artsignatures.DecorateHolder";
	private static final String INTEGER = "java.lang.Integer";
	private static final String NUMBER = "java.lang.Number";
	/**
	 * Number is listed because reading an Integer also resolves its superclass descriptor.
	 */
	private static final List<String> SUPPORT_CLASSES = new ArrayList<>();

	static {
		SUPPORT_CLASSES.add(HASH_MAP_NAME);
		SUPPORT_CLASSES.add(INFO_NAME);
		SUPPORT_CLASSES.add(ART_SIGNATURE_PARAM_NAME);
		SUPPORT_CLASSES.add(LINKED_LIST_NAME);
		SUPPORT_CLASSES.add(DECORATE_HOLDERS_NAME);
		SUPPORT_CLASSES.add(INTEGER);
		SUPPORT_CLASSES.add(NUMBER);
	}

	public SecureObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (desc == null) {
			throw new ClassNotFoundException();
		}
		String name = desc.getName();
		// Matching uses the exact fully qualified name, so a subclass of a listed type is rejected
		// unless it is listed itself.
		if (!SUPPORT_CLASSES.contains(name)) {
			throw new ClassNotFoundException();
		}
		return super.resolveClass(desc);
	}
}
