// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), which no registry serves.
package com.hyphenate.chat;

/** The content of a message; text is the only kind in this stand-in. */
public abstract class EMMessageBody {
}
