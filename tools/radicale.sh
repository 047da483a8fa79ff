#!/usr/bin/env bash
# Starts the local CardDAV server for the sync: Debian's Radicale behind stubs/radicale_plain_xml.py, on
# 127.0.0.1:${RADICALE_PORT:-5232}, with the user "12345678" (password "secret") and one address book "contacts".
# Does nothing if a server already answers there; else notes the id of the process it starts in $RADICALE_PID (a file).
set -eu
port=${RADICALE_PORT:-5232}
dir=${RADICALE_DIR:-/tmp/radicale-contacts}
up() { (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; }
if up; then exit 0; fi
mkdir -p "$dir/collections/collection-root/12345678/contacts"
echo "12345678:secret" > "$dir/users"
echo '{"D:displayname": "contacts", "tag": "VADDRESSBOOK"}' > "$dir/collections/collection-root/12345678/contacts/.Radicale.props"
# Users read and write the cards of their address books, and only read their other collections, so that, as on
# the hosted service, a card can't be stored outside an address book.
cat > "$dir/rights" <<RIGHTS
[root]
user: .+
collection:
permissions: R
[own]
user: .+
collection: {user}(/.*)?
permissions: Rrw
RIGHTS
cat > "$dir/config" <<CONF
[rights]
type = from_file
file = $dir/rights
[auth]
type = htpasswd
htpasswd_filename = $dir/users
htpasswd_encryption = plain
[storage]
filesystem_folder = $dir/collections
[logging]
level = warning
CONF
nohup /usr/bin/python3 "$(dirname "$0")/../stubs/radicale_plain_xml.py" "$dir/config" "$port" < /dev/null > "$dir/log" 2>&1 &
[ -z "${RADICALE_PID:-}" ] || echo $! > "$RADICALE_PID"
for _ in $(seq 50); do up && exit 0; sleep 0.2; done
echo "radicale did not start: $(cat "$dir/log")" >&2; exit 1
