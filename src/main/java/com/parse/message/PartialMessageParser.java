/*
 * Parses one message type. parsePartialFrom delegates to parseMessage, which merges the input into
 * a builder seeded from the bound message's prototype and returns buildPartial, so the result may
 * lack required fields. On failure the partial message is attached to the ParseException thrown.
 */
package com.parse.message;

import java.io.IOException;

class PartialMessageParser extends BaseParser {

    final ProtoMessage message;

    PartialMessageParser(ProtoMessage message) {
        this.message = message;
    }

    @Override
    public Object parsePartialFrom(
            CodedInput input, ExtensionStore extensionRegistry)
            throws ParseException {
        return parseMessage(input, extensionRegistry);
    }

    public ProtoMessage parseMessage(
            CodedInput input, ExtensionStore extensionRegistry)
            throws ParseException {
        // A new builder per call keeps repeated parses from sharing state.
        ProtoMessage.Builder builder =
                ProtoMessage.newBuilder(this.message.prototype);
        try {
            builder.mergeFrom(input, extensionRegistry);
        } catch (ParseException e) {
            // attach whatever was read so far to the failure
            throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
            // The IOException is converted so callers only handle ParseException, keeping the
            // original message text.
            throw new ParseException(e.getMessage())
                    .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
    }

}
