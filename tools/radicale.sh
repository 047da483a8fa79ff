#!/usr/bin/env bash
# Starts a local CardDAV server (Debian's Radicale) on 127.0.0.1:${RADICALE_PORT:-5232} for the sync, with the
# user "tester" (password "secret") and one address book "contacts". Does nothing if one already answers there.
set -eu
port=${RADICALE_PORT:-5232}
dir=${RADICALE_DIR:-/tmp/radicale-contacts}
if curl -s -o /dev/null "http://127.0.0.1:$port/"; then exit 0; fi
mkdir -p "$dir/collections/collection-root/tester/contacts"
echo "tester:secret" > "$dir/users"
echo '{"D:displayname": "contacts", "tag": "VADDRESSBOOK"}' > "$dir/collections/collection-root/tester/contacts/.Radicale.props"
cat > "$dir/config" <<CONF
[server]
hosts = 127.0.0.1:$port
[auth]
type = htpasswd
htpasswd_filename = $dir/users
htpasswd_encryption = plain
[storage]
filesystem_folder = $dir/collections
[logging]
level = warning
CONF
nohup /usr/bin/python3 -m radicale --config "$dir/config" > "$dir/log" 2>&1 &
for _ in $(seq 50); do curl -s -o /dev/null "http://127.0.0.1:$port/" && exit 0; sleep 0.2; done
echo "radicale did not start: $(cat "$dir/log")" >&2; exit 1
