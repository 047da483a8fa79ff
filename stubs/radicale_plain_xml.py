#!/usr/bin/python3
"""Stand-in for the hosted CardDAV service the app logs in to: Debian's Radicale (a WSGI application), served on
127.0.0.1 with one change to its replies. Radicale writes CardDAV elements with a prefix (<CR:address-data>),
where the app's XML models read bare element names as the hosted service writes them; this pass-through rewrites
each prefixed element to the default-namespace form (<address-data xmlns="urn:ietf:params:xml:ns:carddav">), and
gives the address book home as an absolute URL, as the hosted service does. Like the hosted service, it lists no
members of the server root: a PROPFIND there answers for the root alone, and it takes an e-mail address as the login
of the account under its numeric id: "12345678@example.com" logs in as the user "12345678".
Usage: radicale_plain_xml.py CONFIG_FILE PORT (run with Debian's /usr/bin/python3)."""
import base64
import os
import re
import socketserver
import sys
from wsgiref.simple_server import WSGIRequestHandler, WSGIServer, make_server

os.environ["RADICALE_CONFIG"] = sys.argv[1]
import radicale  # noqa: E402


def plain(body, base):
    spaces = dict(re.findall(rb'xmlns:([\w-]+)="([^"]*)"', body))
    body = re.sub(rb'\s+xmlns:[\w-]+="[^"]*"', b"", body)
    body = re.sub(rb"<([\w-]+):([\w.-]+)", lambda m: b'<%s xmlns="%s"' % (m[2], spaces[m[1]]), body)
    body = re.sub(rb"</[\w-]+:([\w.-]+)>", rb"</\1>", body)
    return re.sub(rb"(<addressbook-home-set[^>]*><href>)(/)", lambda m: m[1] + base + m[2], body)


def application(environ, start_response):
    auth = environ.get("HTTP_AUTHORIZATION", "")
    if auth.startswith("Basic "):
        login, _, password = base64.b64decode(auth[6:]).decode().partition(":")
        environ["HTTP_AUTHORIZATION"] = "Basic " + base64.b64encode(f"{login.split('@')[0]}:{password}".encode()).decode()
    environ.pop("HTTP_ACCEPT_ENCODING", None)  # replies stay uncompressed, so they can be rewritten
    if environ["REQUEST_METHOD"] == "PROPFIND" and environ.get("PATH_INFO", "/") == "/":
        environ["HTTP_DEPTH"] = "0"
    reply = {}
    body = b"".join(radicale.application(environ, lambda status, headers, exc=None: reply.update(status=status, headers=headers)))
    headers = reply["headers"]
    if any(k.lower() == "content-type" and "xml" in v for k, v in headers):
        body = plain(body, ("http://127.0.0.1:" + environ["SERVER_PORT"]).encode())
        headers = [(k, str(len(body)) if k.lower() == "content-length" else v) for k, v in headers]
    start_response(reply["status"], headers)
    return [body]


class Server(socketserver.ThreadingMixIn, WSGIServer):
    daemon_threads = True


class Quiet(WSGIRequestHandler):
    def log_message(self, *args):
        pass


make_server("127.0.0.1", int(sys.argv[2]), application, Server, Quiet).serve_forever()
