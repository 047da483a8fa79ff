/*
 * Reads and writes Prop objects for TikXml by mapping fourteen child tag names to Prop's fields.
 * Reading walks the children of one prop element and looks each tag up in childElementBinders. The
 * matching binder fills a mutable ValueHolder, and after the last child the holder's fields become
 * a new immutable Prop. Eight binders take plain text content, and six hand the element to the
 * TikXml adapter registered for a nested type. Writing runs the other way: it emits a child only
 * for each non-null field, in a fixed order that differs from Prop's parameter order.
 */
package com.dalnelia.tran.newcontacts.cav_model.response

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

// com.dalnelia.tran.newcontacts.cav_model.response.Prop$$TypeAdapter
// TikXml finds this adapter by its class name, so the name must stay as is.
class `Prop$$TypeAdapter` : TypeAdapter<Prop> {
    /**
     * Keyed by the exact child tag name, case included, and filled once in init. fromXml treats
     * any tag without an entry as unmapped.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    init {
        // Binders for nested types pass the element to the adapter TikXml holds for that class,
        // and that adapter reads the element's content. fromXml closes the child after the binder
        // returns, so a binder must leave the element open and must not call endElement itself.
        childElementBinders["principal-collection-set"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                // A repeated tag overwrites the earlier value, so only its last occurrence ends up
                // in the Prop.
                value.principalCollectionSet = config.getTypeAdapter(
                    PrincipalCollectionSet::class.java
                ).fromXml(reader, config)
            }
        }
        childElementBinders["addressbook-home-set"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.addressbook = config.getTypeAdapter(
                    AddressbookHomeSet::class.java
                ).fromXml(reader, config)
            }
        }
        // Each text binder first drains the child's attributes. With exceptionOnUnreadXml on, any
        // attribute whose name does not start with xmlns fails the parse. Otherwise, and always
        // for namespace declarations, the attribute value is skipped. Only after that can
        // nextTextContent read the element's body.
        childElementBinders["getlastmodified"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                // Kept as the raw string from the element body; no date parsing happens here.
                value.getlastmodified = reader.nextTextContent()
            }
        }
        childElementBinders["getetag"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                value.getetag = reader.nextTextContent()
            }
        }
        // The length arrives as text and is stored unparsed, so a body of 1024 stays the string
        // "1024" in Prop.
        childElementBinders["getcontentlength"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                value.getcontentlength = reader.nextTextContent()
            }
        }
        childElementBinders["email-address-set"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.emailAddressSet = config.getTypeAdapter(
                    EmailAddressSet::class.java
                ).fromXml(reader, config)
            }
        }
        // Stored under ValueHolder.resource_id; Prop exposes it as resource_id while the XML tag
        // keeps its hyphen.
        childElementBinders["resource-id"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                value.resource_id = reader.nextTextContent()
            }
        }
        childElementBinders["directory-gateway"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.directoryGateway = config.getTypeAdapter(
                    DirectoryGateway::class.java
                ).fromXml(reader, config)
            }
        }
        childElementBinders["uid"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                value.uid = reader.nextTextContent()
            }
        }
        // The key uses upper-case URL. A child named principal-url would not match and would
        // follow the unmapped-element path in fromXml.
        childElementBinders["principal-URL"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.principal_URL = config.getTypeAdapter(PrincipalUrl::class.java).fromXml(reader, config)
            }
        }
        childElementBinders["current-user-principal"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.currentUserPrincipal = config.getTypeAdapter(
                    CurrentUserPrincipal::class.java
                ).fromXml(reader, config)
            }
        }
        childElementBinders["getcontenttype"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                value.getcontenttype = reader.nextTextContent()
            }
        }
        childElementBinders["displayname"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                value.displayname = reader.nextTextContent()
            }
        }
        // The body is stored verbatim as one string, with no splitting or parsing of its content
        // in this adapter.
        childElementBinders["address-data"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                value.address_data = reader.nextTextContent()
            }
        }
    }

    /**
     * Builds one Prop from the element the reader is positioned in, starting with that element's
     * attributes. Example with exceptionOnUnreadXml off: take children getetag with body 42 and an
     * unknown foo. The getetag binder stores "42", foo is skipped, and the loop breaks when no
     * children remain. The result has getetag "42" and every other field null.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Prop {
        // Collects values in whatever order the children arrive. Fields whose tag never appears
        // stay null.
        val value: ValueHolder = ValueHolder()
        // The prop element's own attributes map to nothing. In strict mode any attribute not
        // starting with xmlns aborts the parse; otherwise every attribute is skipped.
        while (reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Runs until neither a child element nor text remains, which is the end of the prop
        // element's content. This method does not close the prop element itself.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName: String = reader.nextElementName()
                // Lookup is by the tag name the reader reports, matched exactly against the keys
                // set up in init.
                val binder: ChildElementBinder<ValueHolder>? = childElementBinders[tagName]
                if (binder != null) {
                    binder.fromXml(reader, config, value)
                    // Closes the child the binder just read, since binders leave it open.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Discards the unknown child. No endElement follows in this branch, so the
                    // skip has to consume the whole element.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Text directly inside prop, outside any child, has no field to go to. Strict mode
                // rejects it; otherwise it is skipped and the loop continues.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        // Arguments are positional and follow Prop's parameter order, not ValueHolder's field
        // order. Swapping two of the String fields here would still compile but would put values
        // into the wrong properties.
        return Prop(
            value.principal_URL,
            value.addressbook,
            value.currentUserPrincipal,
            value.displayname,
            value.resource_id,
            value.principalCollectionSet,
            value.emailAddressSet,
            value.directoryGateway,
            value.getetag,
            value.uid,
            value.getcontentlength,
            value.getlastmodified,
            value.getcontenttype,
            value.address_data
        )
    }

    /**
     * Writes value as one element named tag, or prop when tag is null. A null value writes nothing
     * at all, not even an empty element. Every child tag name written below matches a key in
     * childElementBinders, so fromXml maps each emitted child back to the same field.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Prop?, tag: String?) {
        if (value == null) return
        if (tag == null) {
            writer.beginElement("prop")
        } else {
            writer.beginElement(tag)
        }
        // Each child is emitted only for a non-null field, so absent properties leave no empty
        // tags in the output.
        if (value.principalCollectionSet != null) {
            config.getTypeAdapter(PrincipalCollectionSet::class.java).toXml(
                writer, config, value.principalCollectionSet,
                "principal-collection-set"
            )
        }
        if (value.addressbook != null) {
            config.getTypeAdapter(AddressbookHomeSet::class.java).toXml(
                writer, config, value.addressbook,
                "addressbook-home-set"
            )
        }
        // Text fields are written as an element holding only their string. An empty string still
        // produces the element, because only null leaves it out.
        if (value.getlastmodified != null) {
            writer.beginElement("getlastmodified")
            if (value.getlastmodified != null) {
                writer.textContent(value.getlastmodified)
            }
            writer.endElement()
        }
        if (value.getetag != null) {
            writer.beginElement("getetag")
            if (value.getetag != null) {
                writer.textContent(value.getetag)
            }
            writer.endElement()
        }
        if (value.getcontentlength != null) {
            writer.beginElement("getcontentlength")
            if (value.getcontentlength != null) {
                writer.textContent(value.getcontentlength)
            }
            writer.endElement()
        }
        if (value.emailAddressSet != null) {
            config.getTypeAdapter(EmailAddressSet::class.java).toXml(
                writer, config, value.emailAddressSet,
                "email-address-set"
            )
        }
        if (value.resource_id != null) {
            writer.beginElement("resource-id")
            if (value.resource_id != null) {
                writer.textContent(value.resource_id)
            }
            writer.endElement()
        }
        if (value.directoryGateway != null) {
            config.getTypeAdapter(DirectoryGateway::class.java).toXml(
                writer, config, value.directoryGateway,
                "directory-gateway"
            )
        }
        if (value.uid != null) {
            writer.beginElement("uid")
            if (value.uid != null) {
                writer.textContent(value.uid)
            }
            writer.endElement()
        }
        if (value.principal_URL != null) {
            config.getTypeAdapter(PrincipalUrl::class.java).toXml(
                writer, config, value.principal_URL,
                "principal-URL"
            )
        }
        if (value.currentUserPrincipal != null) {
            config.getTypeAdapter(CurrentUserPrincipal::class.java).toXml(
                writer, config, value.currentUserPrincipal,
                "current-user-principal"
            )
        }
        if (value.getcontenttype != null) {
            writer.beginElement("getcontenttype")
            if (value.getcontenttype != null) {
                writer.textContent(value.getcontenttype)
            }
            writer.endElement()
        }
        if (value.displayname != null) {
            writer.beginElement("displayname")
            if (value.displayname != null) {
                writer.textContent(value.displayname)
            }
            writer.endElement()
        }
        if (value.address_data != null) {
            writer.beginElement("address-data")
            if (value.address_data != null) {
                writer.textContent(value.address_data)
            }
            writer.endElement()
        }
        // Closes the element opened at the top, whichever name it was given.
        writer.endElement()
    }

    /**
     * Scratch object for a single fromXml call; each call creates a new one. The binders write
     * every value into the holder passed to them, so the adapter's own fields hold no parse
     * results between reads.
     */
    class ValueHolder {
        var principal_URL: PrincipalUrl? = null
        var addressbook: AddressbookHomeSet? = null
        var principalCollectionSet: PrincipalCollectionSet? = null
        var currentUserPrincipal: CurrentUserPrincipal? = null
        var displayname: String? = null
        var resource_id: String? = null
        var emailAddressSet: EmailAddressSet? = null
        var directoryGateway: DirectoryGateway? = null
        var getetag: String? = null
        var getlastmodified: String? = null
        var getcontentlength: String? = null
        var uid: String? = null
        var getcontenttype: String? = null
        var address_data: String? = null
    }
}
