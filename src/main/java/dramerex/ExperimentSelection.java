/*
 * Protobuf-style message carrying a binary name, a version string and a list of selected
 * experiment ids. A shared default instance is registered once in the static block. newBuilder and
 * dispatchMethod use it as the template for builders and schema info. Static accessors let callers
 * read and write the private fields directly. This includes the presence bits in bitField0_.
 */
package dramerex;

import app.core.AppUtils;
import app.core.ExperimentSelectionBuilder;
import app.core.ProtoList;

public final class ExperimentSelection extends ProtoMessage {
	public static final int METHOD_GET_DEFAULT = 1;
	public static final int METHOD_BUILD_INFO = 2;
	public static final int METHOD_NEW_INSTANCE = 3;
	/**
	 * Must be created before the static block below registers it, which field-initializer order
	 * guarantees.
	 */
	private static final ExperimentSelection DEFAULT_INSTANCE = new ExperimentSelection();
	private int bitField0_;
	private int binaryName_;
	private String versionNumber_;
	private ProtoList selectedExperimentIds_;
	private int selectedExperimentIdsMemoizedSerializedSize;

	static {
		ProtoMessage.registerDefaultInstance(ExperimentSelection.class, DEFAULT_INSTANCE);
	}

	public ExperimentSelection() {
		// -1 marks the cached serialized size of the id list as not yet computed.
		this.selectedExperimentIdsMemoizedSerializedSize = -1;
		this.versionNumber_ = "";
		// Starts with the shared empty list, so a fresh message never holds a null list.
		this.selectedExperimentIds_ = IntProtoList.EMPTY;
	}

	public static int getBitField0(ExperimentSelection instance) {
		return instance.bitField0_;
	}

	public static void setBinaryName(ExperimentSelection instance, int binaryName) {
		instance.binaryName_ = binaryName;
	}

	public static void setBitField0(ExperimentSelection instance, int bitField0) {
		instance.bitField0_ = bitField0;
	}

	public static ExperimentSelectionBuilder newBuilder() {
		return (ExperimentSelectionBuilder)DEFAULT_INSTANCE.createBuilder();
	}

	@Override // dramerex.ProtoMessage
	public final Object dispatchMethod(int methodToInvoke, ProtoMessage arg) {
		// The incoming code is first mapped to an ordinal; ordinals outside the three cases yield
		// null.
		switch (AppUtils.toMethodOrdinal(methodToInvoke)) {
			case 2:
				// The field names are listed in declaration order, which the schema info relies on
				// to match fields.
				RawMessageInfo messageInfo = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "binaryName_", "versionNumber_", "selectedExperimentIds_"});
				return messageInfo;
			case 3:
				return new ExperimentSelection();
			case 4:
				return new ExperimentSelectionBuilder(DEFAULT_INSTANCE);
			default:
				return null;
		}
	}
}
